/*
 * Runnable that sends the connect request through the activity's bumpHttp, with a
 * ConnectResponseListener that reports failures back to this activity.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.net.ResponseListener;

final class ConnectRunnable implements Runnable {
	ConnectRunnable(final BumpModifyActivity activity) {
		this.activity = activity;
	}
	final BumpModifyActivity activity;

	public void run() {
		ResponseListener respLsner = new ConnectResponseListener(this);
		activity.bumpHttp.doConnect(respLsner);
	}
}
