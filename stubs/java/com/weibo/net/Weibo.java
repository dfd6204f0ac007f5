// Plain stand-in for the Sina Weibo SDK (com.weibo.net), which cannot be had: only what SinaOauth and MsgCache call.
// No sign-in service stands behind it: it hands out the OAuth 1.0a tokens itself. A request token is issued per
// getRequestToken; the access token pair is issued once the authorize page's oauth_verifier has been added.
package com.weibo.net;

import android.content.Context;

import java.util.UUID;

public class Weibo {
	public static String APP_KEY = "";
	public static String APP_SECRET = "";
	public static final String URL_AUTHENTICATION = "http://api.t.sina.com.cn/oauth/authorize";

	private static Weibo instance;

	private RequestToken requestToken;
	private String verifier;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String key, String secret) {
		APP_KEY = key;
		APP_SECRET = secret;
	}

	public RequestToken getRequestToken(Context context, String key, String secret, String callback)
			throws WeiboException {
		if (key == null || key.length() == 0) {
			throw new WeiboException("no consumer key");
		}
		requestToken = new RequestToken(UUID.randomUUID().toString());
		verifier = null;
		return requestToken;
	}

	public void addOauthverifier(String verifier) {
		this.verifier = verifier;
	}

	public void generateAccessToken(Context context, RequestToken token) throws WeiboException {
		if (token == null) {
			token = requestToken;
		}
		if (token == null || verifier == null) {
			throw new WeiboException("request token not authorized");
		}
		accessToken = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		requestToken = null;
		verifier = null;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
