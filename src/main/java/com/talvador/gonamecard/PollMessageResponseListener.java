/*
 * Parses a poll response stream into PollMsgInfoBean messages for the service. After the protocol
 * header it reads a length, an error code, an error string, three paging fields and an item count;
 * each item holds an id, a type, a content string and an expiry. Types 1 and 3 carry card details
 * as JSON, type 3 also starts a download of its perUrl, and type 4 keeps its content as plain
 * text. A non-empty result is marked read, merged, broadcast as ACTION_UPDATE_MESSAGE and its size
 * sent to messageHandler as message 1.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.FileDownload;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PollMessageResponseListener implements ResponseListener {
	final GoNamecardService service;
	PollMessageResponseListener(GoNamecardService service) {
		this.service = service;
	}

	@Override
	public void handleData(DataInputStream dis) {
		NetProtocol.analysisHeader(dis);
		try {
			if (dis.readInt() != 23) {
			}

			int totalLength = dis.readInt();
			int errorCode = dis.readInt();
			// Only error code 1 continues; any other code returns before the rest of the body or
			// the ender is read.
			if (errorCode != 1) {
				return;
			}

			String errMsg = dis.readUTF();

			int currentItem = dis.readInt();
			int itemLength = dis.readInt();
			int nextItem = dis.readInt();

			int size = dis.readInt();
			// A zero or negative count also returns early without reading the ender.
			if (size <= 0) {
				return;
			}
			ArrayList<PollMsgInfoBean> messageList = new ArrayList<PollMsgInfoBean>();
			for (int i = 0; i < size; i++) {
				long currentMsgId = dis.readLong();
				int msgType = dis.readInt();
				String content = dis.readUTF();
				long invalidTime = dis.readLong();
				// Items of any other type are still read in full, which keeps the stream aligned
				// for the next item, but they are dropped.
				if (msgType == 1
						|| msgType == 3) {
					PollMsgInfoBean bean = new PollMsgInfoBean();
					bean.mMsgType = msgType;
					bean.mMsgId = currentMsgId;

					// If a key is missing, the get call throws JSONException. That abandons the
					// remaining items, and nothing gathered so far is delivered.
					JSONObject object = new JSONObject(content);
					bean.mCardId = object.getLong("cardId");
					bean.mCardType = object.getInt("type");
					bean.mName = object.getString("cardName");
					bean.mJob = object.getString("cardJobTitle");
					bean.mSnapshotSmallUrl = object.getString("snapshotSmallUrl");
					bean.mSnapshotMiddleUrl = object.getString("snapshotMiddleUrl");
					bean.mSnapshotLargeUrl = object.getString("snapshotLargeUrl");
					bean.mPerUrl = object.getString("perUrl");
					bean.mMessage = object.getString("msg");
					Log.i("ApplicationInfoBean", bean.toString());
					messageList.add(bean);
					
					if(msgType == 3) {
						FileDownload download = new FileDownload(service, bean.mPerUrl, service.downloadListener);
						download.setRequest();
					}
				} else if(msgType == 4){
					PollMsgInfoBean bean = new PollMsgInfoBean();
					bean.mMsgType = msgType;
					bean.mMsgId = currentMsgId;
					bean.mMessage = content;
					messageList.add(bean);
				}

			}
			if(messageList.size() > 0) {
				service.markMessagesRead(messageList);
				service.mergeMessages(messageList);
				if(messageList.size() > 0) {
					Intent broadcast = new Intent("ACTION_UPDATE_MESSAGE");
					service.sendBroadcast(broadcast);
					service.messageHandler.obtainMessage(1, messageList.size()).sendToTarget();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetProtocol.analysisEnder(dis);

	}

	@Override
	public void handleException(Exception e) {

	}
}
