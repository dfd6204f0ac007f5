/*
 * Turns login and card-change broadcasts into messages for MyCardManageActivity's update handler.
 * It is registered with the filter from createActionFilter, and onReceive builds one Message for
 * each broadcast it accepts. The two login actions are the ones AccountCache broadcasts when an
 * account is saved or cleared.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

class MyCardActionReceiver extends BroadcastReceiver {
    /**
     * Its updateHandler is read afresh on each broadcast, so a handler set later still receives
     * later events.
     */
    final MyCardManageActivity activity;

    MyCardActionReceiver(MyCardManageActivity myCardManageActivity) {
        this.activity = myCardManageActivity;
    }

    /**
     * Filter for exactly the five actions onReceive handles. Register with it so both stay in
     * step.
     */
    public IntentFilter createActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Action_Login_Out");
        intentFilter.addAction("Action_Login_Success");
        intentFilter.addAction("com.talvador.gonamecard.ADDCARD");
        intentFilter.addAction("com.talvador.gonamecard.DELETECARD");
        intentFilter.addAction("com.talvador.gonamecard.UPDATECARD");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("Action_Login_Success")) {
            // Login state goes out as message 4101, with arg1 1 for login and 0 for logout. It is
            // skipped when there is no handler.
            if (this.activity.updateHandler != null) {
                // A separate pooled message is obtained for each broadcast, because sendMessage
                // hands it to the queue.
                Message obtain = Message.obtain();
                obtain.what = 4101;
                obtain.arg1 = 1;
                this.activity.updateHandler.sendMessage(obtain);
            }
        } else if (action.equals("Action_Login_Out")) {
            if (this.activity.updateHandler != null) {
                Message obtain2 = Message.obtain();
                obtain2.what = 4101;
                obtain2.arg1 = 0;
                this.activity.updateHandler.sendMessage(obtain2);
            }
        } else if (action.equals("com.talvador.gonamecard.ADDCARD") || action.equals("com.talvador.gonamecard.DELETECARD") || action.equals("com.talvador.gonamecard.UPDATECARD")) {
            // Both extras default to -1 when missing. Any card type other than 4098 is dropped,
            // including a missing one.
            int intExtra = intent.getIntExtra("cardType", -1);
            // Example: DELETECARD with cardType 4098 and no cardId becomes what 4099, arg1 4098
            // and a bundle cardId of -1. ADDCARD with cardType 1 sends nothing.
            long longExtra = intent.getLongExtra("cardId", -1L);
            if (intExtra != 4098) {
                return;
            }
            Message obtain3 = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("cardId", longExtra);
            obtain3.setData(bundle);
            obtain3.arg1 = intExtra;
            // The message code maps the action: add gives 4098, delete 4099 and update 4100. arg1
            // carries the card type and the bundle carries the card id.
            if (action.equals("com.talvador.gonamecard.ADDCARD")) {
                obtain3.what = 4098;
            } else if (action.equals("com.talvador.gonamecard.DELETECARD")) {
                obtain3.what = 4099;
            } else {
                obtain3.what = 4100;
            }
            this.activity.updateHandler.sendMessage(obtain3);
        }
    }
}
