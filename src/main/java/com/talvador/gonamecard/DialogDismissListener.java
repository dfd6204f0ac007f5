/*
 * Dialog button handler that closes the dialog whose button was clicked and does nothing else.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
