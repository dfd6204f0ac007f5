package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {

	final ContactPushAdapter owner;

	DismissDialogClickListener2 (ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
