/*
 * Callback for reporting an OAuth exception together with two int codes and a handler object.
 */
package com.talvador.gonamecard.oauth;

public interface IOauthExceptionHandler {
	public void handleException(int what, int action, Object handler, Exception exception);
}
