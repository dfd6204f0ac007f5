/*
 * Handler that maps the share's messages: 1 becomes dispatch type 1, 2 closes the dialog and opens
 * the card preview if card data arrived, and 10 becomes type 3 carrying the message.
 */
package com.talvador.gonamecard.cardshare;

import android.os.Handler;
import android.os.Message;

final class ShareMessageHandler extends Handler {
	ShareMessageHandler(final BluetoothShare share) {
		super();
		this.share = share;
	}

	final BluetoothShare share;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			share.dispatchMessage(1, null);
		} else if (msg.what == 2) {
			share.dismissDialog();
			if (null != share.cardData) {
				share.launchCardPreview();
			}
		} else if (msg.what == 10) {
			share.dispatchMessage(3, msg);
		}
	}
}
