/*
 * Reads the server reply that assigns a category to the contact-based card request. On success it
 * stores the category on ContactPushAdapter, resets its page to 1 and loads the first snapshot
 * page. Failures post what 8198 to the adapter's handler3.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class ContactCardResponseListener implements ResponseListener {

	final ContactPushAdapter owner;

	ContactCardResponseListener (ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleData(DataInputStream dis) {
		if (!NetProtocol.analysisHeader(dis)) {
			Log.d("GoNamecard", "requesting card by contacts failed to anaylysis header!");
		}
		try {
			// The variable id holds the function id, then an unused value, then the status code;
			// only the last is checked below.
			int id = dis.readInt();
			if (id != 16) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			/*暂时无用的无符号数 */
			id = dis.readInt();
			/*状态码 */
			id = dis.readInt();
			/*暂时无用的提示信息 */
			dis.readUTF();

			long categoryId = dis.readLong();
			// A zero status or a zero category counts as an invalid reply.
			if (id == 0 || categoryId == 0) {
				Message.obtain(owner.handler3, 8198, -1, 0, 
						"response from server is invalid!").sendToTarget();
			}
			else {
				owner.categoryId = categoryId;

				// Page is reset before loading because CardListResponseListener rejects any reply
				// whose page differs from owner.page.
				owner.page = 1;
				/*加载第一页的名片快照 */
				owner.loadSnapshotPage();
			}

		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(owner.handler3, 8198,
					-1, 0, "IOException ocurred!").sendToTarget();
		}
		if (!NetProtocol.analysisEnder(dis)) {
			Log.d("GoNamecard", "requesting card by contacts failed to anaylysis ender!");
			return;
		}
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();

		Message.obtain(owner.handler3, 8198,
				-1, 0, "cannot connect server!").sendToTarget();
	}
}
