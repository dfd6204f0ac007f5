/*
 * Dialog button handler holding an ApplyExchangeActivity; its onClick has an empty body and makes
 * no calls.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class KeepDialogClickListener implements DialogInterface.OnClickListener {
	final ApplyExchangeActivity activity;

	KeepDialogClickListener(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
