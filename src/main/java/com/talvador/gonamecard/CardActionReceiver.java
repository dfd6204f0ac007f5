/*
 * Turns login and card-change broadcasts into messages for the owning ReceiveCardManageActivity's
 * handler, so the activity handles them on that handler's thread. createIntentFilter builds a
 * filter for the same five actions that onReceive matches, and the receiver sees them only once it
 * is registered with that filter. Login success and logout both send code 4103, told apart by arg1
 * (1 or 0). Add, delete and update broadcasts are forwarded only when their cardType extra is
 * 4099.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CardActionReceiver extends BroadcastReceiver {
	final ReceiveCardManageActivity activity;

	CardActionReceiver(ReceiveCardManageActivity activity) {
		this.activity = activity;
	}

	public IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Action_Login_Out");
		intentFilter.addAction("Action_Login_Success");
		intentFilter.addAction("com.talvador.gonamecard.ADDCARD");
		intentFilter.addAction("com.talvador.gonamecard.DELETECARD");
		intentFilter.addAction("com.talvador.gonamecard.UPDATECARD");

		return intentFilter;
	}

	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if (null != action) {
				if (action.equals("Action_Login_Success")) {
					Handler handler = activity.handler;
					if (null != handler) {
						Message message = Message.obtain();
						message.what = 4103;
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				} else if (action.equals("Action_Login_Out")) {
					Handler handler = activity.handler;
					if (null != handler) {
						Message message = Message.obtain();
						message.what = 4103;
						message.arg1 = 0;
						handler.sendMessage(message);
					}
				} else if ((action.equals("com.talvador.gonamecard.ADDCARD"))
						|| (action.equals("com.talvador.gonamecard.DELETECARD"))
						|| (action.equals("com.talvador.gonamecard.UPDATECARD"))) {
					// Missing extras default to -1, so a broadcast without cardType is dropped by
					// the check below, and one without cardId forwards -1 as the id.
					int cardType = intent.getIntExtra("cardType", -1);
					long cardId = intent.getLongExtra("cardId", -1L);

					if (cardType == 4099) {
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						bundle.putLong("cardId", cardId);
						message.setData(bundle);
						message.arg1 = cardType;
						// The action picks the message code: add gives 4098, delete gives 4099,
						// and update, the only action left, gives 4100.
						if (action.equals("com.talvador.gonamecard.ADDCARD")) {
							message.what = 4098;
						} else if (action.equals("com.talvador.gonamecard.DELETECARD")) {
							message.what = 4099;
						} else {
							message.what = 4100;
						}
						activity.handler.sendMessage(message);
					}
				}
			}
		}
	}
}
