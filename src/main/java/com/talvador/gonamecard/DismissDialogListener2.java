package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener{
	final ContactPushAdapter dialog;
	DismissDialogListener2(ContactPushAdapter dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Here dialog is the clicked DialogInterface, which hides the field of the same name.
		dialog.dismiss();
	}
}
