/*
 * Parses the server's reply to a domain change. It stores the returned domain on the activity and
 * sends the reply's status code to the activity's handler. A read error or a network error sends 5
 * instead.
 */
package com.talvador.gonamecard;

import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class DomainResponseListener implements ResponseListener {

	final ChangeDomainActivity activity ;
	DomainResponseListener(ChangeDomainActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleData(DataInputStream dis) {
		// A failed header check is only logged, and the fields are read regardless.
		boolean b = NetProtocol.analysisHeader(dis);
		if (!b) {
			Log.i("TEST", "analysisHeader failed");
		}
		try {
			dis.readInt(); // platform id
			dis.readInt(); // version code
			int status = dis.readInt(); // status code
			// The domain is stored before the status message goes out, because the success path
			// reads activity.domain back to build the saved URL.
			activity.domain = dis.readUTF();
			dis.readInt();
			String msg = dis.readUTF();
			activity.handler.sendEmptyMessage(status);
			Log.i("TEST", "setDomain msg = " + msg);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(5);
		}
		b = NetProtocol.analysisEnder(dis);
		if (!b) {
			Log.i("TEST", "analysisEnd failed");
		}
	}

	@Override
	public void handleException(Exception e) {
		activity.handler.sendEmptyMessage(5);
	}		

}
