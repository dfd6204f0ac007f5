/*
 * Runnable that the account sync listener posts to the UI thread to show a toast for a card
 * version error, using the listener's context.
 */
package com.talvador.gonamecard.account;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.resource.CardParserException;
import com.talvador.gonamecard.util.Util;

final class VersionErrorToast implements Runnable {

	final AccountSyncListener listener;
	final CardParserException exception;

	VersionErrorToast(final AccountSyncListener listener,
			final CardParserException exception) {
		this.listener = listener;
		this.exception = exception;
	}

	@Override
	public void run() {
		/* if app is lower */
		int id = -1;
		// The lower and unknown version codes each map to their own message; any other code leaves
		// id at -1.
		if (exception.getStatusCode() == CardParserException.LOWER_VERSION) {
			id = R.string.app_version_low;
		}

		if (exception.getStatusCode() == CardParserException.UNKOWN_VERSION) {
			id = R.string.app_version_unkown;
		}
		Util.showToast(listener.context, id);
	}
}
