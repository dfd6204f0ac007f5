// Plain stand-in for the Facebook SDK classes the app kept in this package (cannot be had): only what
// oauth/FacebookOauth and oauth/FacebookLoginListener call.
package com.talvador.gonamecard.facebook;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
