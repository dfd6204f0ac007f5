/*
 * Click handler bound to a HelpActivity view; it holds the activity so that the click can finish
 * it.
 */
package com.talvador.gonamecard;

import android.view.View;

final class HelpFinishClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpFinishClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any tap closes the help screen.
		activity.finish();
	}

}
