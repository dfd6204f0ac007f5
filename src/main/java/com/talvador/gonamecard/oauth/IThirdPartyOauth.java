/*
 * Common contract for each provider's login: callback prefix, login URL, result parsing and token
 * access.
 */
package com.talvador.gonamecard.oauth;

import android.content.Context;

public interface IThirdPartyOauth {
	public String getCallback();
	public String getOauthUrl(Context context); 	
	public OauthResult handleResult(String resultString, Object handler, Object requestCode);
	public OauthResult getAccessToken(Context context);
	public OauthResult getOauthResult();
}
