package com.talvador.location;

import android.content.Context;
import android.os.Looper;

final class PositionUpdateTask implements Runnable {
	private final Context context;

	PositionUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// Location updates requested from this thread need its Looper. When updates are requested,
		// loop() then blocks so the callbacks can arrive, and nothing here ever quits it.
		Looper.prepare();
		boolean updatesRequested = false;
		GPSInfo gpsInfo = BumpLocation.getLatelyPositon(context);
		long saveTime = gpsInfo.mCurTime;
		long curTime = System.currentTimeMillis();
		// refresh when no position is known or the saved one is older than 15 minutes
		if (BumpLocation.Postion.equals("") || curTime - saveTime > 900000) {
			gpsInfo = null;
			// Tries the cell lookup up to three times. Network and GPS are requested only if all
			// three attempts fail.
			for (int i = 0; i < 3; i++) {
				gpsInfo = BumpLocation.locationCell(context);
				if (gpsInfo != null)
					break;
			}
			if(gpsInfo != null)
			{
				BumpLocation.Postion = Double.toString(gpsInfo.mLongitude)+"_"+Double.toString(gpsInfo.mLatitude);
			} else {
				BumpLocation.locationNetwork(context);
				BumpLocation.locationGPS(context);
				updatesRequested = true;
			}
		}
		if (updatesRequested)
			Looper.loop();
	}
}
