/*
 * Extends the card-selection broadcast receiver so it also accepts a "set_view_model" action,
 * which switches the manage activity's view mode; the parent class keeps handling the actions it
 * already listens for.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class CardSelectedFilterReceiver extends CardSelectedReceiver {

	final ReceiveCardManageActivity activity;

	public CardSelectedFilterReceiver(ReceiveCardManageActivity activity,
			CardSelectedReceiver.onCardSelectedListener listener) {
		super();
		this.activity = activity;
		setOnCardSelectedListener(listener);
	}

	@Override
	public IntentFilter getRecivableBroadcastIntentFilter() {
		IntentFilter filter = super.getRecivableBroadcastIntentFilter();
		filter.addAction("set_view_model");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(activity, intent);
		if ("set_view_model".equals(intent.getAction())) {
			// If the extra is missing, the current viewMode is passed back in, so the mode stays
			// as it is.
			activity.setViewMode(intent.getIntExtra(ReceiveCardManageActivity.EXTRA_VIEW_MODEL, activity.viewMode));
		}
	}

}
