/*
 * Response listener that ignores response data and passes any request exception to the register
 * activity's reportException.
 */
package com.talvador.gonamecard;

import com.talvador.net.ResponseListener;

import java.io.DataInputStream;

final class RegisterErrorListener implements ResponseListener{
	final RegisterActivity activity;
	RegisterErrorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleData(DataInputStream dis) {
		
	}

	@Override
	public void handleException(Exception e) {
		activity.reportException(e);
	}
}
