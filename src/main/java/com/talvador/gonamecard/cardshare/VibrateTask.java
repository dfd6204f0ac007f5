/*
 * Timer task that vibrates for 200 ms and sleeps the same 200 ms before logging; any exception is
 * printed and swallowed.
 */
package com.talvador.gonamecard.cardshare;

import android.util.Log;

import java.util.TimerTask;

final class VibrateTask extends TimerTask {
	VibrateTask(final BumpModifyActivity activity) {
		super();
		this.activity = activity;
	}

	final BumpModifyActivity activity;
	public void run() {
		try {
			activity.vibrator.vibrate(200);
			Thread.sleep(200);
			Log.d("Sensor", "Vibrate!!!!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
