/*
 * Parses the server's reply to a card-by-location request and, on success, starts a fresh snapshot
 * listing on the NearbyAdapter. The reply must carry function id 17, then a length, a result code
 * and a snapshot id. A zero result, a zero id, a wrong function id, a read failure or a connection
 * failure each post message 8198 with arg1 -1 and a text to owner.handler2. A valid reply stores
 * the snapshot id and request type on the adapter and calls requestSnapshots.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class LocationCardResponseListener implements ResponseListener {
	final NearbyAdapter owner;
	final int requestType;

	LocationCardResponseListener(NearbyAdapter owner, int type) {
		this.owner = owner;
		requestType = type;
	}

	@Override
	public void handleData(DataInputStream inputStream) {
		// A bad header is only logged; parsing still goes on.
		if (!NetProtocol.analysisHeader(inputStream))
			Log.d("GoNamecard",
					"requesting card by location failed to anaylysis header!");

		try {
			int funcId = inputStream.readInt();
			if (funcId != 17) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}

			int respLen = inputStream.readInt();
			int result = inputStream.readInt();
			long snapshotId = inputStream.readLong();

			if (result == 0 || snapshotId == 0) {
				Message.obtain(owner.handler2, 8198, -1, 0,
						"response from server is invalid!").sendToTarget();
			} else {
				owner.lastCardId = snapshotId;
				owner.position = requestType;							
				// Page is reset to 1 so the listing for this snapshot starts at its beginning.
				owner.page = 1;
				owner.requestSnapshots();				
			}		
		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(owner.handler2, 8198, -1, 0,
					"IOException ocurred!").sendToTarget();
		}
		
		// Reached after both a successful parse and a caught IOException, since neither path
		// returns early.
		if (!NetProtocol.analysisEnder(inputStream)) {
			Log.d("GoNamecard",
					"requesting card by location failed to anaylysis ender!");
		}
	}

	@Override
	public void handleException(Exception ex) {		
		Message.obtain(owner.handler2, 8198, -1, 0,
				"cannot connect server!").sendToTarget();

	}
}
