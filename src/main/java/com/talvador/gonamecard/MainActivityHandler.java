/*
 * Routes message what 4097 to MainActivity.onLogMessage and passes every other message to the base
 * Handler.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
            Log.d("MainActivity", "MSG_LOG");
			activity.onLogMessage(msg);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
