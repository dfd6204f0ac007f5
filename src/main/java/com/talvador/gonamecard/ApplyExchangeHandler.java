/*
 * Main-thread handler that turns exchange progress codes into the activity's managed dialogs,
 * using each code directly as the dialog id.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the dialog whose id is the message: 1 while the request is sent, then the outcome (2 sent,
 * 3 not sent), which replaces dialog 1.
 */
final class ApplyExchangeHandler extends Handler {
	final ApplyExchangeActivity activity;

	ApplyExchangeHandler(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply may come after the screen was closed.
		if (activity.isFinishing()) {
			return;
		}
		// When code 1 itself arrives, dialog 1 is left alone; an outcome code closes it first, and
		// only while it is still showing.
		if (msg.what != 1 && activity.exchangeDialog != null && activity.exchangeDialog.isShowing()) {
			activity.dismissDialog(1);
		}
		activity.showDialog(msg.what);
	}
}
