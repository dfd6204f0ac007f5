package com.talvador.gonamecard;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
	final NewCardActivity activity;

	FinishClickListener3(NewCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes NewCardActivity; nothing else happens on this click.
	 */
	public void onClick(View v) {
		this.activity.finish();
	}
}
