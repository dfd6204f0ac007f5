/*
 * Dialog button handler that starts LoginActivity from the adapter's fragment, using the
 * fragment's activity as the Intent context, and then dismisses the dialog.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements DialogInterface.OnClickListener{
	final ContactPushAdapter dialog;
	LoginDialogListener(ContactPushAdapter dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.dialog.fragment.getActivity(), LoginActivity.class);
		this.dialog.fragment.startActivity(intent);
		dialog.dismiss();
	}
}
