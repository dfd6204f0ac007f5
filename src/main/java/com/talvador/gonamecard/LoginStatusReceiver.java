/*
 * Broadcast receiver that forwards login and logout broadcasts to MainActivity's handler as
 * message 4097, with arg1 telling which one arrived. createFilter builds the matching filter for
 * registering it.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

class LoginStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    LoginStatusReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Action_Login_Out");
        filter.addAction("Action_Login_Success");
        return filter;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // arg1 is 1 for a successful login and 0 for a logout; other actions are dropped, and
        // nothing is sent while the handler is null.
        if (action.equals("Action_Login_Success")) {
            if (activity.handler != null) {
                Message msg = Message.obtain();
                msg.what = 4097;
                msg.arg1 = 1;
                activity.handler.sendMessage(msg);
            }
        } else if (action.equals("Action_Login_Out")) {
            if (activity.handler != null) {
                Message msg = Message.obtain();
                msg.what = 4097;
                msg.arg1 = 0;
                activity.handler.sendMessage(msg);
            }
        }
    }

}
