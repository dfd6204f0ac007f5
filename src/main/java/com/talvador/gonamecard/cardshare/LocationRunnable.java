/*
 * Gets a position before matching starts, on a thread other than the main one. It starts network
 * and GPS location, then tries cell location up to three times. If no position is found, it marks
 * the activity as cancelled and broadcasts Action_Init_Finish. Otherwise it calls requestMatch.
 */
package com.talvador.gonamecard.cardshare;

import android.content.Intent;
import android.os.Looper;

import com.talvador.location.BumpLocation;
import com.talvador.location.GPSInfo;

final class LocationRunnable implements Runnable {
	final BumpModifyActivity activity;

    LocationRunnable(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void run() {
		// Looper.prepare and the closing Looper.loop give this thread a message queue. loop keeps
		// the thread running until that looper quits.
		Looper.prepare();
		BumpLocation.locationNetwork(activity);
		BumpLocation.locationGPS(activity);
		GPSInfo locationGPS = null;
		
		for(int i=0; i<3; ++i)
		{
			locationGPS = BumpLocation.locationCell(activity);
			if(locationGPS != null)
				break;
			// A non-empty Postion left by the earlier calls also ends the retries.
			if(BumpLocation.Postion.equals("") == false)
				break;
		}
		if(locationGPS == null && BumpLocation.Postion.equals(""))
		{
			activity.cancelled = true;
			activity.sendBroadcast(new Intent("Action_Init_Finish"));
		}
		else 
		{
			if(locationGPS != null)
				BumpLocation.Postion = Double.toString(locationGPS.mLongitude) + "_" + Double.toString(locationGPS.mLatitude);
			activity.requestMatch();
		}
		Looper.loop();
	}
}
