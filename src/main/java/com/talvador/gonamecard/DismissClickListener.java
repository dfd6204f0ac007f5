/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{
	final MessageCenterActivity activity;
	DismissClickListener(MessageCenterActivity activity) {
		this.activity = activity;;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}
