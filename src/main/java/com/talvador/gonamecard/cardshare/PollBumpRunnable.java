/*
 * Starts a bump poll for the selected card: a fresh session id is stored on the activity before
 * pollBump is called with it and a PollMatchListener.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.net.ResponseListener;

final class PollBumpRunnable implements Runnable {
	PollBumpRunnable(final BumpModifyActivity activity) {
		this.activity = activity;
	}
	final BumpModifyActivity activity;

	public void run() {
		ResponseListener respLsner = new PollMatchListener(this);
		activity.sessionId = activity.newSessionId();
		activity.bumpHttp.pollBump(activity.selectedCardId, "", activity.sessionId, respLsner);
	}
}
