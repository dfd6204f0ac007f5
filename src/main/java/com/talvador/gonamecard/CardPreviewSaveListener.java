/*
 * Save button handler: a card of type 4097 first gets a fresh id from CardManager and is switched
 * to type 4098, so the next click keeps that id, and every click then calls saveCard2.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.card.CardManager;

final class CardPreviewSaveListener implements View.OnClickListener{
	final CardPreviewActivity activity;
	CardPreviewSaveListener(CardPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.cardType == 4097) {
			activity.card.setId(CardManager.getInstance().buildId());
			activity.cardType = 4098;
		}

		activity.saveCard2();
	}
}
