/*
 * Plain holder for a token, its secret and expiry, all kept as strings.
 */
package com.talvador.gonamecard.oauth;

public class OauthResult {
	public String mAccessToken;
	public String mAccessTokenSecret;
	public String mExpiresIn;
}
