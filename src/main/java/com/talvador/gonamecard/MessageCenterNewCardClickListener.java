/*
 * Button handler for a message centre dialog that leads the user to card creation.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that opens the new card screen, then closes the dialog.
 */
final class MessageCenterNewCardClickListener implements android.content.DialogInterface.OnClickListener{
	final MessageCenterActivity activity;
	MessageCenterNewCardClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An explicit intent for NewCardActivity. The dialog is dismissed only after startActivity
		// returns, and the message centre stays open underneath.
		Intent intent = new Intent();
		intent.setClass(activity, NewCardActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
