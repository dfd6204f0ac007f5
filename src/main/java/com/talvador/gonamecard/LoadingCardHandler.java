/*
 * Relays card-loading messages to NearbyAdapter's loadListener: 8196 signals the start, 8197 the
 * end with arg1 and obj, 8198 an exception with arg1 and a String message. Messages are dropped
 * when the listener is null or the code is another value.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
final class LoadingCardHandler extends Handler {

	final NearbyAdapter owner;

	LoadingCardHandler(NearbyAdapter activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 8196:
			if (owner.loadListener != null)
				owner.loadListener.onStartLoadingCard();
			break;
		case 8197:
			if (owner.loadListener != null) {
				owner.loadListener.onEndLoadingCard(msg.arg1, msg.obj);
			}
			break;
		case 8198:
			if (owner.loadListener != null) {
				owner.loadListener.onLoadingExceptionOccurred(msg.arg1,
						(String) msg.obj, null);
			}
			break;
		}
	}
}
