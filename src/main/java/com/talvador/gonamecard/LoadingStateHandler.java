/*
 * Forwards ContactPushAdapter's loading messages to its listener on the handler's thread: 8196
 * starts loading, 8197 ends it with a count and payload, and 8198 reports an error code and text.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

final class LoadingStateHandler extends Handler {
	final ContactPushAdapter owner;

	LoadingStateHandler (final ContactPushAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage (Message msg) {
		switch (msg.what) {
		case 8196:
			// Without a listener, each of these messages is dropped.
			if (owner.listener != null) {
				owner.listener.onStartLoadingCard();
			}
			break;
		case 8197:
			if (owner.listener != null) {
				owner.listener.onEndLoadingCard(msg.arg1, msg.obj);
			}
			break;
		case 8198:
			if (owner.listener != null) {
				owner.listener.onLoadingExceptionOccurred(msg.arg1, (String)msg.obj, null);
			}
			break;
		default:
			break;
		}
	}
}
