/*
 * Exit-dialog button handler that marks the main activity to be killed on destroy and then
 * finishes it.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.killOnDestroy = true;

		activity.finish();
	}

}
