/*
 * Handles a tap on a dialog's confirm button: it requests the exchange, clears exchangeReady,
 * dismisses the dialog and posts message 7 to statusHandler.
 */
package com.talvador.gonamecard.cardshare;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
	final BumpModifyActivity activity;
	final Dialog dialog;
    DialogConfirmClickListener(BumpModifyActivity bumpModifyActivity, Dialog dialog1)
    {
        activity = bumpModifyActivity;
        dialog = dialog1;
    }
	@Override
	public void onClick(View v) {
		activity.requestExchange();
		activity.exchangeReady = false;
		dialog.dismiss();
		activity.statusHandler.sendEmptyMessage(7);
	}
}
