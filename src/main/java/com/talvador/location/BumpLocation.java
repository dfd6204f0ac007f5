/*
 * Finds the device position and keeps it both in the static Postion string and in a private
 * preference file. locationCell reads the serving cell, posts its ids as JSON to a Google location
 * service and parses the reply. locationNetwork and locationGPS instead register a
 * ProviderLocationListener that saves the first fix it gets. getLatelyPositon and
 * saveLatelyPosition read and write the same keys. updatePositon runs PositionUpdateTask on a new
 * thread, and updatePosToServer sends the position through CardHttp.
 */
package com.talvador.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.net.CardHttp;
import com.talvador.net.NetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BumpLocation {
	/**
	 * Longitude and latitude joined by an underscore, such as 12.5_34.25; empty means no position
	 * is known, which blocks updatePosToServer and makes PositionUpdateTask refresh.
	 */
	public static String Postion = "";
	/**
	 * Private preference file for the last fix; each key below stores one GPSInfo field, shared by
	 * getLatelyPositon and saveLatelyPosition.
	 */
	private static String prefName = "Pref_Name_Lately_Positon";
	private static String locationTypeKey = "Key_Position_Location_Type";
	private static String longitudeKey = "Key_Position_Longitude";
	private static String latitudeKey = "Key_Position_Latitude";
	private static String accuracyKey = "Key_Position_Accuracy";
	private static String curTimeKey = "Key_Position_CurTime";

	/**
	 * Registers a one-shot ProviderLocationListener with zero minimum time and distance, so the
	 * first fix is delivered; a disabled provider is skipped with no callback and no error.
	 */
	private static void requestProviderUpdates(Context context,
			String locationProvider) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(locationProvider)) {
			locationManager.requestLocationUpdates(locationProvider, 0, 0,
					new ProviderLocationListener(locationProvider, context,
							locationManager));
		}
	}

	/**
	 * With nothing saved, every field falls back to zero, so an mCurTime of 0 is older than any
	 * age limit; coordinates come back from strings through Double.valueOf.
	 */
	public static GPSInfo getLatelyPositon(Context context) {
		SharedPreferences perferences = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		GPSInfo gpsInfo = new GPSInfo();
		gpsInfo.mLocationType = perferences.getInt(locationTypeKey, 0);
		gpsInfo.mLongitude = Double.valueOf(perferences.getString(longitudeKey,
				"0"));
		gpsInfo.mLatitude = Double.valueOf(perferences.getString(latitudeKey,
				"0"));
		gpsInfo.mAccuracy = perferences.getFloat(accuracyKey, 0);
		gpsInfo.mCurTime = perferences.getLong(curTimeKey, 0);
		return gpsInfo;
	}

	public static void initPosition(Context context) {
		GPSInfo gpsInfo = getLatelyPositon(context);
		// A saved 0,0 counts as no position and leaves Postion empty.
		if (gpsInfo.mLatitude != 0 || gpsInfo.mLongitude != 0) {
			Postion = Double.toString(gpsInfo.mLongitude) + "_"
					+ Double.toString(gpsInfo.mLatitude);
		}
	}

	public static void locationNetwork(Context context) {
		requestProviderUpdates(context,
				LocationManager.NETWORK_PROVIDER);
	}

	public static void locationGPS(Context context) {
		requestProviderUpdates(context, LocationManager.GPS_PROVIDER);
	}

	/**
	 * Returns null when there is no cell, the cell is neither GSM nor CDMA, the network type is
	 * -1, or any step throws.
	 */
	public static GPSInfo locationCell(Context context) {
		TelephonyManager phoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(new PhoneStateListener(),
				PhoneStateListener.LISTEN_NONE);
		CellLocation cellLocation = phoneManager.getCellLocation();
		if (null == cellLocation)
			return null;
		CellIDInfo cellIDInfo = getCellIdInfo(phoneManager, cellLocation);
		if (cellIDInfo == null) {
			return null;
		}
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			NetUtil.setDefaultTimeout(client);
			int type = NetUtil.getNetType(context);
			// Network type 2 routes the client through NetUtil's proxy; type -1 gives up before
			// anything is sent.
			if (2 == type) {
				NetUtil.setProxy(context, client);
			} else if (type == -1) {
				return null;
			}
			JSONObject json = new JSONObject();
			json.put("version", "1.1.0");
			json.put("host", "maps.google.com");
			json.put("home_mobile_country_code", cellIDInfo.mobileCountryCode);
			json.put("home_mobile_network_code", cellIDInfo.mobileNetworkCode);
			json.put("radio_type", cellIDInfo.radioType);
			json.put("request_address", true);
			// Only country code 460 asks for zh_CN addresses; every other code gets en_US.
			if (460 == cellIDInfo.mobileCountryCode) {
				json.put("address_language", "zh_CN");
			} else {
				json.put("address_language", "en_US");
			}

			JSONArray cellArray = new JSONArray();
			JSONObject cellJsonObj = new JSONObject();
			cellJsonObj.put("cell_id", cellIDInfo.cellId);
			cellJsonObj.put("location_area_code", cellIDInfo.locationAreaCode);
			cellJsonObj.put("mobile_country_code",
					cellIDInfo.mobileCountryCode);
			cellJsonObj.put("mobile_network_code",
					cellIDInfo.mobileNetworkCode);
			// The signal strength is always sent as -60, not read from the radio.
			cellJsonObj.put("signal_strength", -60);
			cellArray.put(cellJsonObj);
			json.put("cell_towers", cellArray);

			HttpPost httpPost = new HttpPost("https://www.google.com/loc/json");
			StringEntity entity = new StringEntity(json.toString());
			Log.e("Location send", json.toString());
			httpPost.setEntity(entity);
			HttpEntity httpEntity = client.execute(httpPost).getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpEntity.getContent()));
			StringBuffer readSB = new StringBuffer();
			String line = reader.readLine();
			
			while (line != null) {
				Log.e("Locaiton reseive", line);
				readSB.append(line);
				line = reader.readLine();
			}
			JSONObject info = new JSONObject(readSB.toString());
			// latitude and longitude are cast straight to Double, so any other stored type throws
			// and ends in the catch below; accuracy goes through toString and parseFloat, so any
			// numeric form parses.
			JSONObject location = (JSONObject) info.get("location");
			double latitude = (Double) location.get("latitude");
			double longitude = (Double) location.get("longitude");
			float accuracy = Float.parseFloat(location.get("accuracy")
					.toString());
			
			GPSInfo gpsInfo = new GPSInfo();
			gpsInfo.mLatitude = latitude;
			gpsInfo.mLongitude = longitude;
			gpsInfo.mAccuracy = accuracy;
			gpsInfo.mLocationType = GPSInfo.LOCATION_TYPE_CELL;
			gpsInfo.mCurTime = System.currentTimeMillis();
			
			// The fix is saved here, but setting Postion is left to the caller.
			saveLatelyPosition(context, gpsInfo);

			Log.i("TEST", "cellAccuracy latitude = " + latitude);
			Log.i("TEST", "cellAccuracy longitude = " + longitude);
			Log.i("TEST", "cellAccuracy cellAccuracy = " + accuracy);
			return gpsInfo;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	
	public static void savePosition(final GPSInfo gpsInfo) {
	}

	/**
	 * Doubles are stored as strings because SharedPreferences has no double type; commit writes
	 * before returning.
	 */
	public static void saveLatelyPosition(Context context, GPSInfo gpsInfo) {
		SharedPreferences preference = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(locationTypeKey, gpsInfo.mLocationType);
		editor.putString(longitudeKey, Double.toString(gpsInfo.mLongitude));
		editor.putString(latitudeKey, Double.toString(gpsInfo.mLatitude));
		editor.putFloat(accuracyKey, gpsInfo.mAccuracy);
		editor.putLong(curTimeKey, gpsInfo.mCurTime);
		editor.commit();
	}

	/**
	 * The reply to the update is handled by PositionResponseHandler.
	 */
	public static void updatePosToServer(Context context) {
		if (AccountCache.isExistAccount(context)) {
			if (!Postion.equals("")) {
				PositionResponseHandler reponseListener = new PositionResponseHandler();
				CardHttp cardHttp = new CardHttp(context, reponseListener);
				cardHttp.updatePos();
			}
		}
	}

	/**
	 * A separate thread is needed because locationCell does network I/O and the task may block in
	 * Looper.loop waiting for provider fixes.
	 */
	public static void updatePositon(final Context context) {
		new Thread(new PositionUpdateTask(context)).start();
	}

	/**
	 * Copies the cell's ids into a CellIDInfo and adds country and network codes from the operator
	 * string; returns null for cell types other than GSM and CDMA.
	 */
	private static CellIDInfo getCellIdInfo(TelephonyManager phoneManager,
			CellLocation cellLocation) {
		CellIDInfo cellIDInfo = null;
		String operator = "";
		int mobCountryCode = 0;
		int mobNetworkCode = 0;
		int cellId = 0;
		int locAreaCode = 0;
		String radioType = "";
		if (cellLocation instanceof GsmCellLocation) {
			cellIDInfo = new CellIDInfo();
			GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
			cellId = gsmLocation.getCid();
			locAreaCode = gsmLocation.getLac();
			radioType = "gsm";
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
			cellIDInfo = new CellIDInfo();
			cellId = cdmaCellLocation.getBaseStationId();
			locAreaCode = cdmaCellLocation.getNetworkId();
			mobNetworkCode = cdmaCellLocation.getSystemId();
			cellIDInfo.mobileNetworkCode = cdmaCellLocation.getSystemId();
			radioType = "cdma";

		} else {
			return null;
		}

		operator = phoneManager.getNetworkOperator();
		if (null == operator || operator.length() < 5)
			operator = phoneManager.getNetworkOperator();
		// The operator string is read as a three-digit country code and a two-digit network code,
		// so 12345 gives country 123 and network 45; strings too short give 0.
		mobCountryCode = (null != operator && operator.length() >= 3) ? Integer
				.valueOf(operator.substring(0, 3)) : 0;
		mobNetworkCode = (null != operator && operator.length() >= 5) ? Integer
				.valueOf(operator.substring(3, 5)) : 0;
		cellIDInfo.mobileCountryCode = mobCountryCode;
		// A GSM cell leaves the network code at its -1 default, so it takes the operator's digits;
		// a non-negative CDMA system id is kept.
		if (cellIDInfo.mobileNetworkCode < 0) {
			cellIDInfo.mobileNetworkCode = mobNetworkCode;
		} else {
			cellIDInfo.mobileCountryCode = mobCountryCode;
		}
		cellIDInfo.cellId = cellId;
		cellIDInfo.locationAreaCode = locAreaCode;
		cellIDInfo.radioType = radioType;
		return cellIDInfo;
	}
}
