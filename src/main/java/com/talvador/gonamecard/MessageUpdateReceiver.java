/*
 * When an ACTION_UPDATE_MESSAGE broadcast arrives, reloads MessageCenterActivity's message list
 * from preferences, refreshes its adapter and posts message 102 to the activity's handler.
 * createFilter returns the IntentFilter to register the receiver with.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class MessageUpdateReceiver extends BroadcastReceiver{

	final MessageCenterActivity activity;

	MessageUpdateReceiver (MessageCenterActivity activity) {
	    this.activity = activity;
	}

	public IntentFilter createFilter() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("ACTION_UPDATE_MESSAGE");
	    return filter;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
	
	    /* 刷新消息 */
	    activity.messages = GoNamecardService.initMessageListFromPreference(activity);
	    activity.messageAdapter.notifyDataSetChanged();
	    activity.handler.obtainMessage(102).sendToTarget();
	}
}
