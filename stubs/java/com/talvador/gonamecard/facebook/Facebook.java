// Plain stand-in for the Facebook SDK classes the app kept in this package (cannot be had): only what
// oauth/FacebookOauth and oauth/FacebookLoginListener call. It builds the mobile OAuth dialog address and holds
// the token the redirect gave.
package com.talvador.gonamecard.facebook;

import android.text.TextUtils;

public class Facebook {
	private final String appId;
	private String accessToken;
	private String accessExpiresIn;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getauthorizeUrl(String[] permissions) {
		StringBuilder url = new StringBuilder("https://m.facebook.com/dialog/oauth?display=touch&type=user_agent");
		url.append("&client_id=").append(appId).append("&redirect_uri=fbconnect://success");
		if (permissions.length > 0) {
			url.append("&scope=").append(TextUtils.join(",", permissions));
		}
		return url.toString();
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * The value is only stored and never read here; the Facebook SDK turns it into the token's
	 * expiry time.
	 */
	public void setAccessExpiresIn(String expiresIn) {
		accessExpiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
