/*
 * Loop that runs while activity.active is true: when no bump is in progress it posts a bump stop
 * task and waits 5 seconds, otherwise it checks again every second; interrupts are printed and the
 * loop goes on.
 */
package com.talvador.gonamecard.cardshare;

import android.util.Log;

final class PollConnectRunnable implements Runnable {
	PollConnectRunnable(final BumpModifyActivity activity) {
		this.activity = activity;
	}
	final BumpModifyActivity activity;

	public void run() {
		while (activity.active) {
			if (!activity.bumping) {
				Log.d("TEST", "pollConnect");
				activity.postBumpStopTask();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("TEST", "pollConnect Wait");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("TEST", "Bump Connected Thread End");
	}

}
