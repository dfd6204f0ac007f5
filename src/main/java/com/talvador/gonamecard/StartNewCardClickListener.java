/*
 * Dialog button handler that starts NewCardActivity from ContactPushAdapter's fragment, using the
 * fragment's activity as the intent's context, and then dismisses the dialog.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class StartNewCardClickListener implements DialogInterface.OnClickListener {

	final ContactPushAdapter owner;

	StartNewCardClickListener (ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		/* 创建新名片 */
		Intent intent = new Intent();
		intent.setClass(owner.fragment.getActivity(), NewCardActivity.class);
		owner.fragment.startActivity(intent);

		dialog.dismiss();
	}
}
