/*
 * Parses one page of card snapshots for ContactPushAdapter and reports through its handler3: what
 * 8197 for loaded items or end of data, and 8198 for errors. A good page becomes CardInfoBean
 * objects that are added to the adapter and posted, and the adapter's page counter is advanced.
 * When the counter passes the server's maximum page, an extra 8197 with zero items follows. A read
 * failure posts 8198, and the ender check still runs afterwards.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class CardListResponseListener implements ResponseListener {

	/**
	 * Shared with ContactCardResponseListener; this listener reads and advances page and posts to
	 * handler3.
	 */
	final ContactPushAdapter owner;

	CardListResponseListener (final ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleData(DataInputStream dis) {
		// A header mismatch is only logged, and parsing continues.
		if (!NetProtocol.analysisHeader(dis)) {
			Log.d("GoNamecard", "failed to anaylysis header of requesting contact card info !");
		}

		try {
			int funId = dis.readInt();
			if (funId != 18) 
			{
				Message.obtain(owner.handler3, 8198,
						-1, 0, "funId invalid!").sendToTarget();
				return;
			}

			int undefinedValue = dis.readInt();

			int statusCode = dis.readInt();

			String statusMessage = dis.readUTF();

			if (statusCode == 0) {
				Log.d("GoNamecard", "SquareContactPushFragment request operation failed!");
				Message.obtain(owner.handler3, 8198,
						-1, 0, "status code == 0").sendToTarget();
				return;
			}

			int maxPage = dis.readInt();

			int totalItems = dis.readInt();

			int curPage = dis.readInt();

			int itemCount = dis.readInt();

			// When the server has no items at all, loading ends with a zero count.
			if (totalItems <= 0) {
				Message.obtain(owner.handler3, 8197,
						0, -1, null).sendToTarget();
				return;
			}

			// The page in the reply must equal the page the adapter asked for. For example, if
			// owner.page is 3 and the reply says 2, an error goes out instead of items.
			if (itemCount == 0 || curPage != owner.page) {
				if (itemCount <= 0) {
					Message.obtain(owner.handler3, 8197,
							0, -1, null).sendToTarget();
				}
				else {
					Message.obtain(owner.handler3, 8198,
							-1, 0, "curPage argument is invalid!").sendToTarget();
				}
			}
			else {
				List<CardInfoBean> cards = new ArrayList<CardInfoBean>();
				for (int i = 0; i < itemCount; i++) 
				{
					CardInfoBean card = new CardInfoBean();
					// Fields are read in wire order: a long id, an int type, then six strings.
					card.mId = dis.readLong();

					card.mType = dis.readInt();

					card.mCardName = dis.readUTF();

					card.mCardJobTitle = dis.readUTF();

					card.mSnapshotSmallUrl = dis.readUTF();

					card.mSnapshotMiddleUrl = dis.readUTF();

					card.mSnapshotLargeUrl = dis.readUTF();

					card.mPerUrl = dis.readUTF();

					cards.add(card);
				}

				// Items are added to the adapter before the message is posted, so the listener
				// sees them already in place.
				owner.addItems(cards);
				Message.obtain(owner.handler3, 8197, 
						cards.size(), -1, cards).sendToTarget();
				++owner.page;
				// Example: maxPage 4 and a reply for page 4 move page to 5, which posts the
				// end-of-data message right after the items.
				if (owner.page > maxPage) {
					Message.obtain(owner.handler3, 8197, 
							0, -1, null).sendToTarget();		
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(owner.handler3, 8198,
					-1, 0, "IOException occurred!").sendToTarget();
		}
		// The early returns above leave without this check; it runs after a full page and after an
		// IOException.
		if (!NetProtocol.analysisEnder(dis)) {
			Log.d("GoNamecard", "failed to anaylysis ender of requesting contact card info!");
			return;
		}
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();
	
		Message.obtain(owner.handler3, 8198,
				-1, 0, "cannot receive response of requesting card info from server!").sendToTarget();
	}
}
