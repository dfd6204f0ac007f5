/*
 * Parses one page of nearby-card results and hands the cards to the NearbyAdapter. The reply must
 * carry function id 18, then a length, a result code and a message string. A non-zero result is
 * followed by the page limit, total card count, returned page number and record count. Records are
 * accepted only when the page matches owner.page, then go to addItems and to owner.handler2 as
 * message 8197 with the count in arg1. Failures post 8198 with arg1 -1.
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

final class NearbyCardResponseListener implements ResponseListener {
	final NearbyAdapter owner;

	NearbyCardResponseListener(NearbyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleData(DataInputStream inputStream) {
		if (!NetProtocol.analysisHeader(inputStream))
			Log.d("GoNamecard",
					"failed to anaylysis header of requesting nearby card info!");

		try {
			int funId = inputStream.readInt();
			// A wrong id, a zero result and a zero card count all return early, so the ender check
			// at the end is reached only on the other paths.
			if (funId != 18) {
				Message.obtain(owner.handler2, 8198, -1, 0,
						"funId invalid!").sendToTarget();
				return;
			} else {
				@SuppressWarnings("unused")
				int respLen = inputStream.readInt();
				int ret = inputStream.readInt();
					
					@SuppressWarnings("unused")
					String message = inputStream.readUTF();
				
				if (ret == 0) {
					Log.d("GoNamecard",
							"SquareNearbyFragment request operation failed!");	
					Message.obtain(owner.handler2, 8198, -1, 0,
							"status code == 0").sendToTarget();
					return;
				} else {
					int pageCountLimit = inputStream.readInt();
					int cardCount = inputStream.readInt();
					int curPage = inputStream.readInt();
					int snapshotCount = inputStream.readInt();
					if (cardCount <= 0) {
						Message.obtain(owner.handler2, 8197, 0, -1, null)
								.sendToTarget();
						return;
					} else {
						// Runs when no records came back or the page isn't the one requested; zero
						// or fewer records post 8197 with arg1 0, otherwise the page mismatch
						// posts 8198.
						if (snapshotCount == 0 || curPage != owner.page) {
							if (snapshotCount <= 0) {
								Message.obtain(owner.handler2, 8197, 0, -1, null).sendToTarget();
							} else {
								Message.obtain(owner.handler2, 8198, -1, 0,
										"curPage argument is invalid!").sendToTarget();
							}
							
						} else {
							List<CardInfoBean> temps = new ArrayList<CardInfoBean>();

							// Each record is read in fixed order: a long id, an int type, then six
							// UTF strings for name, job title, small, middle and large snapshot
							// URLs and mPerUrl.
							for (int i = 0; i < snapshotCount; i++) {
								CardInfoBean cardInfo = new CardInfoBean();
								cardInfo.mId = inputStream.readLong();
								cardInfo.mType = inputStream.readInt();
								cardInfo.mCardName = inputStream.readUTF();
								cardInfo.mCardJobTitle = inputStream.readUTF();
								cardInfo.mSnapshotSmallUrl = inputStream
										.readUTF();
								cardInfo.mSnapshotMiddleUrl = inputStream
										.readUTF();
								cardInfo.mSnapshotLargeUrl = inputStream
										.readUTF();
								cardInfo.mPerUrl = inputStream.readUTF();
								temps.add(cardInfo);
							}

							owner.addItems(temps);

							Message.obtain(owner.handler2, 8197,
									temps.size(), -1, temps)
									.sendToTarget();

							// With a limit of 3, reading page 3 sets page to 4, which passes the
							// limit, so a second 8197 with arg1 0 follows.
							owner.page++;
							if (owner.page > pageCountLimit) {
								Message.obtain(owner.handler2, 8197, 0, -1,
										null).sendToTarget();
							}						
						}
					}		
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
			Message.obtain(owner.handler2, 8198, -1, 0,
					"IOException occurred!").sendToTarget();
		}
		if (!NetProtocol.analysisEnder(inputStream))
			Log.d("GoNamecard",
					"failed to anaylysis ender of requesting nearby card info!");
	}

	@Override
	public void handleException(Exception ex) {
		ex.printStackTrace();
		Message.obtain(
				owner.handler2,
				8198,
				-1,
				0,
				"cannot receive response of requesting card info from server!")
				.sendToTarget();
	}
}
