/*
 * A background thread that loads every received card from DataProvider, building the provider with
 * the application context first if its context is not valid, and logs how long that took. The list
 * replaces activity.cardList under activity.lock, then message 4101 goes to the activity's
 * handler.
 */
package com.talvador.gonamecard;

import android.util.Log;

import com.talvador.gonamecard.data.DataProvider;

import java.util.ArrayList;

class ReceivedCardLoader extends Thread {
	final ReceiveCardManageActivity activity;

	ReceivedCardLoader(ReceiveCardManageActivity activity) {
		this.activity = activity;
	}

	public void run() {

		long l1 = System.currentTimeMillis();
		if (!DataProvider.getInstance().isContextValied()) {
			DataProvider.build(activity.getApplicationContext());
		}
		ArrayList cardDetails = DataProvider.getInstance()
				.getAllReceivedNamecard();
		long l2 = System.currentTimeMillis();

		Log.d("ReceiveCardManageActivity", "getAllReceivedNamecard : dt = "
				+ (l2 - l1));

		synchronized (activity.lock) {
			activity.cardList = cardDetails;
		}

		if (null != activity.handler) {
			activity.handler
					.sendEmptyMessage(4101);
		}
	}
}
