/*
 * Parses a version-check reply and reports it to the listener, either as a success with status,
 * message and URL, or as a failure with status -1 and null strings.
 */
package com.talvador.gonamecard.protocol;

import android.util.Log;

import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class VersionResponseListener implements ResponseListener {

	final VersionManager.VersionListener listener;

	VersionResponseListener(VersionManager.VersionListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleData(DataInputStream dataInputStream) {
		try {
			if(!NetProtocol.analysisHeader(dataInputStream)){
				Log.i("TEST", "analysisHeader failed");
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			// After the header the reply holds a response id that must be 8, an int that is
			// skipped, the status int, then the message and URL as readUTF strings.
			int responseId = dataInputStream.readInt();
			if (responseId != 8) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			dataInputStream.readInt();
			int status = dataInputStream.readInt();
			String message = dataInputStream.readUTF();
			String dataUrl = dataInputStream.readUTF();

			listener.handleVersion(true, status, message, dataUrl);
		} catch (IOException e) {
			e.printStackTrace();
			listener.handleVersion(false, -1, null, null);
		}
		// The ender is checked after either outcome, and a bad ender is only logged.
		if(!NetProtocol.analysisEnder(dataInputStream))
			Log.i("TEST", "analysisEnd failed");
	}

	@Override
	public void handleException(Exception exception) {
		listener.handleVersion(false, -1, null, null);
	}
}
