/*
 * Handles a cancelled dialog, for example through the back key: it dismisses the dialog, cancels
 * the bump and clears exchangeReady.
 */
package com.talvador.gonamecard.cardshare;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final BumpModifyActivity activity;

    DismissCancelListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		dialog.dismiss();
		activity.cancelBump();
		activity.exchangeReady = false;
	}
}
