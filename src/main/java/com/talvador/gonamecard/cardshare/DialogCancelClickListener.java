/*
 * Handles a tap on a dialog's cancel button: it cancels the bump, clears exchangeReady and
 * dismisses the dialog it was built with.
 */
package com.talvador.gonamecard.cardshare;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final BumpModifyActivity activity;
	final Dialog dialog;
    DialogCancelClickListener(BumpModifyActivity bumpModifyActivity,Dialog dialog1)
    {
        activity = bumpModifyActivity;
        dialog = dialog1;
    }
	@Override
	public void onClick(View v) 
	{
		activity.cancelBump();
		activity.exchangeReady = false;
		dialog.dismiss();
	}
}
