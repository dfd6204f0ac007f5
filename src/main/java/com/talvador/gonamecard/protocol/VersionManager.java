/*
 * Starts a version-check request over CardHttp and hands the parsed reply to a VersionListener
 * through VersionResponseListener.
 */
package com.talvador.gonamecard.protocol;

import android.content.Context;

import com.talvador.net.CardHttp;

public class VersionManager {
	
    public static void checkVersion(Context context, VersionListener listener) {
		// A null listener is rejected before any request is made.
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		CardHttp http = new CardHttp(context, new VersionResponseListener(listener));
		http.checkVersion();
	}

    public interface VersionListener {
    	public void handleVersion(boolean success, int status, String message, String dataUrl);
    }
}
