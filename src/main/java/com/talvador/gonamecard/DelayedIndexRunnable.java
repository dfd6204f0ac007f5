/*
 * Sleeps 120 ms on the thread that runs it, blocking that thread, then sends message 100 to
 * LabelActivity's handler with the given index in its bundle under "index".
 */
package com.talvador.gonamecard;

import android.os.Bundle;
import android.os.Message;

final class DelayedIndexRunnable implements Runnable {
	final LabelActivity activity;
	final int index;

	DelayedIndexRunnable(LabelActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void run() {
		try {
			Thread.sleep(120);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 100;
		Bundle bundle = new Bundle();
		bundle.putInt("index", this.index);
		msg.setData(bundle);
		activity.handler.sendMessage(msg);
	}
}
