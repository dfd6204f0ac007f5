/*
 * Close control for the card creation screen; it holds that activity so that its click can end the
 * screen.
 */
package com.talvador.gonamecard;

import android.view.View;

final class NewCardFinishClickListener implements View.OnClickListener {
	final NewCardActivity activity;

	NewCardFinishClickListener(NewCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes NewCardActivity; nothing else happens on this click.
	 */
	public void onClick(View v) {
		this.activity.finish();
	}
}
