package com.talvador.gonamecard.oauth;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.weibo.net.AccessToken;
import com.weibo.net.RequestToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

/**
 * Sina Weibo login with a request token and a verifier, all on the shared Weibo instance.
 * getOauthUrl gets a request token and builds the authentication URL from it. handleResult pulls
 * oauth_verifier from the callback URL and hands it to Weibo, and always returns null.
 * getAccessToken then calls generateAccessToken and copies the token and secret into oauthResult.
 * A WeiboException goes to the handler with codes -1, -1 and a null handler object.
 */
public class SinaOauth implements IThirdPartyOauth {
	private OauthResult oauthResult = null;

	private IOauthExceptionHandler exceptionHandler;
	private Weibo weibo;

	public SinaOauth(IOauthExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
		initWeibo();
	}

	private void initWeibo() {
		// The consumer key and secret are set on the shared instance each time a SinaOauth is
		// constructed.
		weibo = Weibo.getInstance();
		weibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
	}

	@Override
	public OauthResult getAccessToken(Context context) {
		try {
			// On failure this returns null and leaves any earlier oauthResult in place.
			weibo.generateAccessToken(context, null);
		} catch (WeiboException e) {
			e.printStackTrace();
			if (exceptionHandler != null) {
				exceptionHandler.handleException(-1, -1, null, e);
			}
			return null;
		}

		AccessToken accessToken = weibo.getAccessToken();
		// If Weibo holds no token, the earlier oauthResult is returned unchanged.
		if (accessToken != null) {
			oauthResult = new OauthResult();
			oauthResult.mAccessToken = accessToken.getToken();
			oauthResult.mAccessTokenSecret = accessToken.getSecret();
		}

		return oauthResult;
	}

	@Override
	public String getCallback() {
		return "sinaauth://auth.sina.com";
	}

	@Override
	public OauthResult getOauthResult() {
		return oauthResult;
	}

	@Override
	public String getOauthUrl(Context context) {
		RequestToken requestToken = null;
		try {
			Log.d("SINA_TEST", "getOauthUrl : BEGIN");
			requestToken = weibo.getRequestToken(context, Weibo.APP_KEY, Weibo.APP_SECRET, getCallback());
			if (requestToken != null) {
				Log.d("SINA_TEST", "requestToken.getToken = " + requestToken.getToken());
			}
			// The request token's value is appended to Weibo.URL_AUTHENTICATION as the oauth_token
			// parameter.
			return Weibo.URL_AUTHENTICATION + "?display=default&oauth_token=" + requestToken.getToken();
		} catch (WeiboException e) {
			e.printStackTrace();
			if (exceptionHandler != null) {
				exceptionHandler.handleException(-1, -1, null, e);
			}
			return null;
		}

	}

	@Override
	public OauthResult handleResult(String resultString, Object handler, Object requestCode) {
		Log.d("SinaOauth", "handleResult");
		if (resultString != null) {
			Uri uri = Uri.parse(resultString);
			String oauthverifier = uri.getQueryParameter("oauth_verifier");

			// The verifier is null when the callback lacks that parameter. It is kept on the
			// shared Weibo instance for the later access-token step.
			weibo.addOauthverifier(oauthverifier);
		}
		// Always returns null here; the token comes from getAccessToken instead.
		return null;
	}
}
