/*
 * Facebook login through a redirect URL. getOauthUrl asks the Facebook object for the authorize
 * URL. handleResult reads the callback URL's parameters and, on success, stores the token and
 * expiry both on that object and in a fresh OauthResult. getAccessToken and getOauthResult only
 * return what handleResult last stored.
 */
package com.talvador.gonamecard.oauth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talvador.gonamecard.facebook.Facebook;
import com.talvador.gonamecard.facebook.Util;

public class FacebookOauth implements IThirdPartyOauth {
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";

	private Facebook facebook;
	/**
	 * Empty, so getauthorizeUrl receives no scopes.
	 */
	private final String[] authorizeScopes = new String[]{};

	private IOauthExceptionHandler exceptionHandler;

	private OauthResult oauthResult;

	public FacebookOauth(IOauthExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
		facebook = new Facebook(APP_ID);
	}

	@Override
	public OauthResult getAccessToken(Context context) {

		return oauthResult;
	}

	@Override
	public String getCallback() {
		return "fbconnect://success";
	}

	@Override
	public OauthResult getOauthResult() {
		return oauthResult;
	}

	@Override
	public String getOauthUrl(Context context) {
		return facebook.getauthorizeUrl(authorizeScopes);
	}

	@Override
	public OauthResult handleResult(String resultString, Object handler, Object requestCode) {
		if (null == resultString) {
			return null;
		}

		Bundle params = Util.parseUrl(resultString);
		String error = params.getString("error");
		// An absent "error" parameter is taken as success.
		if (error == null) {
			String accessToken = params.getString(FacebookOauth.TOKEN);
			String expiresIn = params.getString(FacebookOauth.EXPIRES);
			facebook.setAccessToken(accessToken);
			facebook.setAccessExpiresIn(expiresIn);
			oauthResult = new OauthResult();
			oauthResult.mAccessToken = accessToken;
			oauthResult.mExpiresIn = expiresIn;
			Log.d("FacebookOauth", "handleResult : "
					+ "mExpiresIn = " + expiresIn);			
		} else if (error.equals("access_denied")
				|| error.equals("OAuthAccessDeniedException")) {
			Log.d("FacebookOauth", "handleResult : error = " + error);
		} else if (resultString.startsWith("fbconnect://cancel")) {
			Log.d("FacebookOauth", "handleResult : Cancel");
		}

		// On any error branch this returns the result from an earlier success, or null if there
		// was none.
		return oauthResult;
	}
}
