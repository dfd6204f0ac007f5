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

/**
 * to load cards of different ids by setting registered listener,then it will
 * build the adapter views
 * */
final class RandomCardListener implements ResponseListener {

	/**
	 * The adapter whose handler receives every result and whose page counter this listener checks
	 * and advances.
	 */
	final CardListAdapter host;
	RandomCardListener(CardListAdapter host){
		this.host = host;
	}
	@Override
	public void handleData(DataInputStream dis) {
		// A bad header is only logged, and parsing continues.
		if (!NetProtocol.analysisHeader(dis)) {
			Log.d("GoNamecard","failed to anaylysis header of requesting random card info !");
		}
		try {
			int funId = dis.readInt();
			// Any function id other than 18 stops parsing and posts 8198 with arg1 -1.
			if (funId != 18) {
				Message.obtain(host.handler, 8198, -1, 0,
						"funId invalid!").sendToTarget();
				return;
			}
			dis.readInt();// platform id
			int status = dis.readInt();
			String msg = dis.readUTF();
			// A status of 0 is treated as failure, and nothing after msg is read.
			if(status == 0){
				Log.d("GoNamecard","SquarePushedCardsFragment request operation failed!");
				Message.obtain(host.handler, 8198, -1, 0,
						"status code == 0").sendToTarget();
				return;
			}
			int countPage = dis.readInt();//总页数
			int countRecord = dis.readInt();//总记录数
			int curPage = dis.readInt();//本次请求的页数
			int countItem = dis.readInt();//本次请求得到的personId的个数
			// With no records at all, loading ends with 8197, arg1 0 and no cards.
			if (countRecord <= 0) {
				Message.obtain(host.handler, 8197, 0, -1,
						null).sendToTarget();
				return;
			}
			// A non-empty reply whose page differs from host.page is rejected. With host.page 3
			// and a reply for page 2 holding 5 items, 8198 is posted. An empty page posts 8197
			// with arg1 0.
			if (countItem == 0 || curPage != host.page) {
				if (countItem <= 0) {
					Message.obtain(host.handler, 8197,
							0, -1, null).sendToTarget();
				} else {
					Message.obtain(host.handler, 8198, -1, 0,
							"curPage argument is invalid!").sendToTarget();
				}
			} else {
				List<CardInfoBean> cards = new ArrayList<CardInfoBean>();
				for (int i = 0; i < countItem; i++) {
					// Each item is a long id, an int type, then six UTF strings. Every field is
					// read even for skipped items, which keeps the stream aligned for the next
					// item.
					long personId = dis.readLong();// personId
					int type = dis.readInt();// type
					String name = dis.readUTF();// name
					String desc = dis.readUTF();// job title
					String small = dis.readUTF();
					String middle = dis.readUTF();
					String large = dis.readUTF();
					String per = dis.readUTF();
					CardInfoBean card = new CardInfoBean();
					card.mId = personId;
					card.mType = type;
					card.mCardName = name;
					card.mCardJobTitle = desc;
					card.mSnapshotSmallUrl = small;
					card.mSnapshotMiddleUrl = middle;
					card.mSnapshotLargeUrl = large;
					card.mPerUrl = per;
					// cards of type 2 are skipped
					if (card.mType != 2) {
						cards.add(card);
					}
				}
				// 8195 carries the cards for building views; the following 8197 reports the count
				// after filtering. So 10 items with 2 of type 2 give arg1 8.
				Message.obtain(host.handler, 8195, cards).sendToTarget();

				Message.obtain(host.handler, 8197,
						cards.size(), -1, cards).sendToTarget();
				// The page advances only after a page is accepted. With countPage 3, loading page
				// 3 makes page 4, and the extra 8197 with arg1 0 marks the end.
				host.page++;
				if (host.page > countPage) {
					Message.obtain(host.handler, 8197, 0, -1,
							null).sendToTarget();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(host.handler, 8198, -1, 0,
					"IOException occurred!").sendToTarget();
		} 
		// Only a full parse or an IOException reaches this check; the early returns above skip it.
		if (!NetProtocol.analysisEnder(dis)) {
			Log.d("GoNamecard","failed to anaylysis ender of requesting random card info !");
		}
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();
		Message.obtain(host.handler, 8198, -1, 0,
				"cannot receive response of requesting card info from server!")
				.sendToTarget();
	}

}
