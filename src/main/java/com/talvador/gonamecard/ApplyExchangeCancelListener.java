package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * Closes the screen when the application could not be sent.
 */
final class ApplyExchangeCancelListener implements DialogInterface.OnClickListener {
	final ApplyExchangeActivity activity;

	ApplyExchangeCancelListener(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
