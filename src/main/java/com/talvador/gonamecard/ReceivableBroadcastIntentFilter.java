/*
 * Declares two broadcast action strings and a method through which a component reports the intent
 * filter for broadcasts it can receive.
 */
package com.talvador.gonamecard;

import android.content.IntentFilter;

public interface ReceivableBroadcastIntentFilter {
	static final String BROADCAST_ACTION_SET_VIEW_MODEL = "set_view_model";
	static final String BROADCAST_ACTION_SELECTE_CARD = "action_selecte_card";

	public IntentFilter getRecivableBroadcastIntentFilter();
}
