/*
 * Handles the reply to a random-push request. With function id 19, a non-zero status and a
 * non-zero snapshot id, it stores the snapshot id on the CardListAdapter, resets its page to 1 and
 * calls loadNextPage. Any other reply, a read failure or a connection failure posts 8198 with a
 * text reason to the adapter's handler instead.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * a listener to push cards and the calls next step which is
 * {@link CardListAdapter#loadNextPage()} to load cards waiting for loading
 * 
 * */
final class RandomPushListener implements ResponseListener {

	final CardListAdapter host;

	RandomPushListener(CardListAdapter host) {
		this.host = host;
	}

	@Override
	public void handleData(DataInputStream dis) {
		if (!NetProtocol.analysisHeader(dis)) {
			Log.d("GoNamecard", "pushing card randomly failed to anaylysis header!");
		}
		try {
			int funId = dis.readInt();
			// A wrong function id is thrown as an IOException so that it shares the catch below.
			if (funId != 19) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			dis.readInt();// platform id
			int status = dis.readInt();
			String msg = dis.readUTF();
			long snapshotId  = dis.readLong();
			// Either a zero status or a zero snapshot id makes the reply invalid.
			if (status == 0 || snapshotId == 0) {
				Message.obtain(host.handler, 8198, -1, 0,
						"response from server is invalid!").sendToTarget();
			} else {
				host.snapshotId = snapshotId;
				// The page is reset before loadNextPage, so loading for the new snapshot starts
				// from page 1.
				host.page = 1;
				host.loadNextPage();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(host.handler, 8198, -1, 0,
					"IOException ocurred!").sendToTarget();
		}
		if (!NetProtocol.analysisEnder(dis)) {
			Log.d("GoNamecard", "pushing card randomly failed to anaylysis ender!");
		}
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();
		Message.obtain(host.handler, 8198, -1, 0,
				"cannot connect server!").sendToTarget();
	}

}
