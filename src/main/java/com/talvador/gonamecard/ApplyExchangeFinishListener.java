/*
 * Dialog button handler that finishes the ApplyExchangeActivity it was built with, whichever
 * button was pressed.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class ApplyExchangeFinishListener implements DialogInterface.OnClickListener {
	final ApplyExchangeActivity activity;

	ApplyExchangeFinishListener(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
