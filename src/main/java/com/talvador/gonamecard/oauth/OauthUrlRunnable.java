/*
 * Started once from onCreate, this is the only place that sends message 4099. A null address sends
 * nothing, so the failure report is left to reportError or to the provider class.
 */
package com.talvador.gonamecard.oauth;

import twitter4j.TwitterException;

/**
 * Gets the provider's login page address off the main thread (Sina and Twitter ask their server for a
 * request token first) and hands it to the handler as message 4099.
 */
final class OauthUrlRunnable implements Runnable {
	final ThirdpartyLoginActivity activity;

	OauthUrlRunnable(ThirdpartyLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = null;
		if (activity.oauth != null) {
			// SinaOauth reports its own failure and returns null.
			url = activity.oauth.getOauthUrl(activity);
		} else {
			try {
				// The request token is kept on the activity because AccessTokenRunnable later
				// exchanges this same token for the access token.
				activity.requestToken = activity.twitter.getOAuthRequestToken(activity.callbackUrl);
				url = activity.requestToken.getAuthorizationURL();
			} catch (TwitterException e) {
				activity.reportError(e);
			}
		}
		if (url != null) {
			activity.handler.obtainMessage(4099, url).sendToTarget();
		}
	}
}
