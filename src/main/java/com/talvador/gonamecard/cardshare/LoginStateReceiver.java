/*
 * Broadcast receiver that turns login and init broadcasts into messages on the activity's
 * statusHandler; buildFilter supplies the three actions it handles, for use when registering it.
 */
package com.talvador.gonamecard.cardshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

class LoginStateReceiver extends BroadcastReceiver {
	LoginStateReceiver(final BumpModifyActivity activity) {
		super();
		this.activity = activity;
	}
	final BumpModifyActivity activity;
	public IntentFilter buildFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("Action_Login_Out");
		filter.addAction("Action_Login_Success");
		filter.addAction("Action_Init_Finish");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent)
			return;

		String action = intent.getAction();
		if (action == null)
			return;

		// Init finish sends message 8 unless the activity was cancelled, in which case an error is
		// passed to handleError instead.
		if ("Action_Init_Finish".equals(action)) {
			if (!activity.cancelled) {
				activity.statusHandler.sendEmptyMessage(8);
			} else {
				activity.handleError(new Exception("Exception_Type_Location_Time"));
			}
		} else if (action.equals("Action_Login_Success")) {
			// Login success and logout both send what 4097, with arg1 1 for logged in and 0 for
			// logged out; nothing is sent while statusHandler is null.
			if (activity.statusHandler != null) {
				Message msg = Message.obtain();
				msg.what = 4097;
				msg.arg1 = 1;
				activity.statusHandler.sendMessage(msg);
			}
		} else if (action.equals("Action_Login_Out")) {
			if (activity.statusHandler != null) {
				Message msg = Message.obtain();
				msg.what = 4097;
				msg.arg1 = 0;
				activity.statusHandler.sendMessage(msg);
			}
		}
	}
}
