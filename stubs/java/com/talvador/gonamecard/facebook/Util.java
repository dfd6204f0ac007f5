// Plain stand-in for the Facebook SDK classes the app kept in this package (cannot be had): only what
// oauth/FacebookOauth and oauth/FacebookLoginListener call.
package com.talvador.gonamecard.facebook;

import android.os.Bundle;

import java.net.URLDecoder;

public final class Util {
	/**
	 * The parameters of a redirect URL, from its query and its fragment, e.g.
	 * "fbconnect://success#access_token=abc&expires_in=3600" gives access_token "abc".
	 */
	public static Bundle parseUrl(String url) {
		Bundle params = new Bundle();
		int start = url.indexOf('?');
		int hash = url.indexOf('#');
		if (start < 0 || (hash >= 0 && hash < start)) {
			start = hash;
		}
		if (start < 0) {
			return params;
		}
		for (String pair : url.substring(start + 1).split("[&#?]")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					params.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
}
