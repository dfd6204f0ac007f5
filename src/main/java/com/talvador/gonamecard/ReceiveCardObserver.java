/*
 * Binds a content observer to ReceiveCardManageActivity.
 */
package com.talvador.gonamecard;

import android.database.ContentObserver;

/**
 * Reports any change under the contacts URI to the activity's handler as 4102
 * (MSG_CONTACT_CHANGED), which reloads the lists.
 */
final class ReceiveCardObserver extends ContentObserver {
	final ReceiveCardManageActivity activity;

	ReceiveCardObserver(ReceiveCardManageActivity activity) {
		// Passing the activity's handler makes onChange run on that handler's thread.
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.handler.sendEmptyMessage(4102);
	}
}
