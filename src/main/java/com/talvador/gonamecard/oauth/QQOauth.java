/*
 * QQ login using response_type=token, so the token comes straight back in the redirect and no
 * exchange step follows. getOauthUrl fills the URL template with the app key, the scopes, the
 * callback and device details: the first non-loopback IP, OS release, model and SDK string.
 * handleResult takes the pairs after "?#", splits them on "&" and "=", and keeps access_token and
 * expires_in in oauthResult. getAccessToken and getOauthResult then return that same object.
 */
package com.talvador.gonamecard.oauth;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class QQOauth implements IThirdPartyOauth {
	public static final String APP_KEY = "YOUR_QQ_APP_ID";
	/**
	 * The timestamp is fixed when the instance is built, so every URL from one instance ends with
	 * the same fragment. The seven %s fill in the order getOauthUrl passes them.
	 */
	private String authorizeUrlTemplate = "https://graph.qq.com/oauth2.0/authorize?"
			+ "response_type=token&display=mobile&client_id=%s&scope=%s&redirect_uri=%s"
			+ "&status_userip=%s&status_os=%s&status_machine=%s&status_version=%s#" + System.currentTimeMillis();
	
	private OauthResult oauthResult = null;
	
	private IOauthExceptionHandler exceptionHandler;

	public QQOauth(IOauthExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	/**
	 * Returns the first non-loopback address it meets, which may be IPv6. Returns "" when there is
	 * none or a SocketException is thrown.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumInetAddress = intf.getInetAddresses(); enumInetAddress.hasMoreElements();) {
					InetAddress inetAddress = enumInetAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.d("TAG", ex.toString());
		}
		return "";
	}

	private String getOsRelease() {
		return android.os.Build.VERSION.RELEASE;
	}

	private String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	private String getSdkVersion() {
		return android.os.Build.VERSION.SDK;
	}

	@Override
	public OauthResult getAccessToken(Context context) {

		return oauthResult;
	}

	@Override
	public String getCallback() {
		return "tencentauth://auth.qq.com";
	}

	@Override
	public OauthResult getOauthResult() {
		return oauthResult;
	} 

	@Override
	public String getOauthUrl(Context context) {

		return String.format(authorizeUrlTemplate, APP_KEY, "get_user_info,get_user_profile",
				getCallback(), getLocalIpAddress(), getOsRelease(), getDeviceModel(), getSdkVersion()); 
	}

	@Override
	public OauthResult handleResult(String resultString, Object handler, Object requestCode) {
		Log.d("QQOauth", "handleResult");
		if (null != resultString) {
			int index = resultString.indexOf("?#");
			resultString = resultString.substring(index + 2);
			String[] strings = resultString.split("&");
			HashMap<String, String> resultMap = new HashMap<String, String>();
			for (String item : strings) {
				// A pair without "=" is skipped; "key=" yields an empty value.
				String[] values = item.split("=", 2);
				if (values.length == 2) {
					resultMap.put(values[0], values[1]);
				}
			}

			// A new result is built on every non-null call, and a missing key leaves its field
			// null. A null resultString returns the earlier result unchanged.
			oauthResult = new OauthResult();
			oauthResult.mAccessToken = resultMap.get("access_token");
			oauthResult.mExpiresIn = resultMap.get("expires_in");
		}

		return oauthResult;
	}
}
