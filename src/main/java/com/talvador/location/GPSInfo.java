/*
 * One position fix with coordinates, accuracy, save time and source type, where zero means
 * unknown.
 */
package com.talvador.location;

public class GPSInfo {
	/**
	 * The cell, network and GPS types are set by the shown code.
	 */
	public final static int LOCATION_TYPE_CELL = 1;
	public final static int LOCATION_TYPE_CELLWIFI = 2;
	public final static int LOCATION_TYPE_NETWORK = 3;
	public final static int LOCATION_TYPE_GPS = 4;
	public int mLocationType = 0;
	public double mLongitude = 0;
	public double mLatitude = 0;
	public float mAccuracy = 0;
	public long mCurTime = 0l;
}
