/*
 * Cancel button handler for the card preview screen: it reports a cancelled result, deletes the
 * temporary file, then finishes the activity.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.view.View;

final class CardPreviewCancelListener implements View.OnClickListener{
	final CardPreviewActivity activity;
	CardPreviewCancelListener(CardPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.deleteTempFile();
		activity.finish();
	}
}
