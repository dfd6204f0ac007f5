/*
 * Dialog button used by ContactPushAdapter; its click only dismisses the dialog, whatever button
 * index it receives.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class ContactPushNoAccountDismissListener implements DialogInterface.OnClickListener{
	final ContactPushAdapter owner;
	ContactPushNoAccountDismissListener(ContactPushAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
