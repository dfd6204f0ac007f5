/*
 * Calls registerSensor on the activity each time the timer fires. It runs on the Timer's
 * background thread, not on the main thread.
 */
package com.talvador.gonamecard.cardshare;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {
	final BumpModifyActivity activity;

    PollTimerTask(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void run() 
	{
		activity.registerSensor();
	}
}
