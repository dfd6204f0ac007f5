/*
 * Takes one fix from a single provider, records it, then stops listening. GPS and network fixes
 * are tagged with the matching type and saved through saveLatelyPosition, and BumpLocation.Postion
 * is set from them. When both providers are registered, each listener removes only itself, so a
 * second fix can still arrive and overwrite the first.
 */
package com.talvador.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

final class ProviderLocationListener implements LocationListener {
	/**
	 * Chooses the location type; a provider other than GPS or network leaves the type at 0.
	 */
	final String provider;
	final Context context;
	final LocationManager locationManager;

	ProviderLocationListener(String provider, Context context,
			LocationManager locationManager) {
		this.provider = provider;
		this.context = context;
		this.locationManager = locationManager;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location saves nothing, but the listener is still removed below.
		if (location != null) {
			GPSInfo gpsInfo = new GPSInfo();
			gpsInfo.mLatitude = location.getLatitude();
			gpsInfo.mLongitude = location.getLongitude();
			gpsInfo.mAccuracy = location.getAccuracy();
			gpsInfo.mCurTime = System.currentTimeMillis();
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsInfo.mLocationType = GPSInfo.LOCATION_TYPE_GPS;
				Log.i("TEST", "gpsAccuracy latitude = " + gpsInfo.mLatitude);
				Log.i("TEST", "gpsAccuracy longitude = " + gpsInfo.mLongitude);
				Log.i("TEST", "gpsAccuracy cellAccuracy = " + gpsInfo.mAccuracy);

			} else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				gpsInfo.mLocationType = GPSInfo.LOCATION_TYPE_NETWORK;
				Log.i("TEST", "netWorkAccuracy latitude = " + gpsInfo.mLatitude);
				Log.i("TEST", "netWorkAccuracy longitude = " + gpsInfo.mLongitude);
				Log.i("TEST", "netWorkAccuracy cellAccuracy = " + gpsInfo.mAccuracy);
			}
			BumpLocation.saveLatelyPosition(context, gpsInfo);
			// The new fix replaces the position in memory as it does the saved one.
			BumpLocation.Postion = Double.toString(gpsInfo.mLongitude)+"_"+Double.toString(gpsInfo.mLatitude);

		}
		// Removing the listener after the first callback makes it one-shot, whether or not a fix
		// was saved.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
