package com.talvador.gonamecard;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

	final HelpActivity activity;

	FinishClickListener2(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any tap closes the help screen.
		activity.finish();
	}

}
