/*
 * When its dialog is cancelled, this listener dismisses the dialog and resets the activity's bump
 * session through resetSession.
 */
package com.talvador.gonamecard.cardshare;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnCancelListener {
	final BumpModifyActivity activity;

    ExitCancelListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		dialog.dismiss();
		activity.resetSession();
	}
}
