/*
 * Holds the ContactPushAdapter it was created for. The click closes the dialog and never calls
 * back into the adapter.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
final class ContactPushNoCardDismissListener implements DialogInterface.OnClickListener {

	final ContactPushAdapter owner;

	ContactPushNoCardDismissListener (ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
