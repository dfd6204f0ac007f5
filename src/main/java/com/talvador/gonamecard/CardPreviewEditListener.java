/*
 * Edit button handler that calls editCard only when the preview activity has an intent and its
 * card type is 4097.
 */
package com.talvador.gonamecard;

import android.view.View;

final class CardPreviewEditListener implements View.OnClickListener{
	final CardPreviewActivity activity;
	CardPreviewEditListener(CardPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getIntent() != null) {
			if (activity.cardType == 4097) {
				activity.editCard();
			}
		}
	}
}
