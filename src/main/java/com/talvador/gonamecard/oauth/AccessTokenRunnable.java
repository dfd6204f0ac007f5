/*
 * A worker-thread step that the handler starts on message 4101. It reads the fields that onCreate
 * and OauthUrlRunnable set on ThirdpartyLoginActivity. Every path ends either in reportError or in
 * a hand-off toward registerAccount.
 */
package com.talvador.gonamecard.oauth;

import com.talvador.gonamecard.facebook.AsyncFacebookRunner;
import com.talvador.gonamecard.facebook.Facebook;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Runs once the callback address is reached: takes the access token, then reads the user. Facebook reads
 * it through FacebookLoginListener (message 206) and Twitter through TwitterLoginRunnable; Sina and QQ
 * register the login under its token.
 */
final class AccessTokenRunnable implements Runnable {
	final ThirdpartyLoginActivity activity;

	AccessTokenRunnable(ThirdpartyLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A null oauth means the Twitter branch, which needs the requestToken that
		// OauthUrlRunnable stored.
		if (activity.oauth == null) {
			try {
				AccessToken accessToken = activity.twitter.getOAuthAccessToken(activity.requestToken);
				OauthResult result = new OauthResult();
				result.mAccessToken = accessToken.getToken();
				result.mAccessTokenSecret = accessToken.getTokenSecret();
				// run is called directly, so the user lookup stays on this worker thread.
				new TwitterLoginRunnable(activity, result).run();
			} catch (TwitterException e) {
				activity.reportError(e);
			}
			return;
		}

		OauthResult result = activity.oauth.getAccessToken(activity);
		// A missing token is treated like a failed connection.
		if (result == null || result.mAccessToken == null) {
			activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
		} else if (activity.logType == 106) {
			Facebook facebook = new Facebook(FacebookOauth.APP_ID);
			facebook.setAccessToken(result.mAccessToken);
			facebook.setAccessExpiresIn(result.mExpiresIn);
			new AsyncFacebookRunner(facebook).request("me", new FacebookLoginListener(activity));
		} else {
			activity.account.mAccount = result.mAccessToken;
			activity.account.mAccountType = activity.logType;
			activity.registerAccount(activity.account);
		}
	}
}
