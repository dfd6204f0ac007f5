/*
 * Does the contact push fragment's work by message code: 4098 marks data loaded, stops refreshing
 * and shows the list; 4097 and 4099 push contacts or load a snapshot page through the adapter,
 * cast to ContactPushAdapter; 4100 sets the footer status from arg1.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

final class ContactPushHandler extends Handler {
	final SquareContactPushFragment fragment;

	ContactPushHandler(SquareContactPushFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 4098:
			fragment.dataLoaded = true;
			fragment.refreshing = false;
			fragment.showList();
			break;
		case 4097:
			((ContactPushAdapter)fragment.adapter).pushContactsToServer();
			break;
		case 4100:
			fragment.footerView.updateStatus(msg.arg1);
			break;
		case 4099:
			((ContactPushAdapter)fragment.adapter).loadSnapshotPage();
		}
	}
}
