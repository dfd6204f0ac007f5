/*
 * Click handler that finishes the message center activity only when the clicked view is the
 * message_back button.
 */
package com.talvador.gonamecard;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
	final MessageCenterActivity activity;
	FinishClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_back) {
			activity.finish();
		}
	}
}
