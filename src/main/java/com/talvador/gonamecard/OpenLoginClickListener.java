/*
 * Dialog button handler that starts LoginActivity from MyCardManageActivity and then dismisses the
 * dialog.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLoginClickListener implements DialogInterface.OnClickListener {
    final MyCardManageActivity activity;

    OpenLoginClickListener (MyCardManageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
