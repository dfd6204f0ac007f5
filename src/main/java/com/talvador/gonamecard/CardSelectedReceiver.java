/*
 * Receives the action_selecte_card broadcast and passes the card id it carries to a single
 * settable listener. The id is -1 when the extra is absent, and the broadcast is dropped when no
 * listener is set.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CardSelectedReceiver extends BroadcastReceiver implements
		ReceivableBroadcastIntentFilter {

	private onCardSelectedListener selectedListener;

	@Override
	public IntentFilter getRecivableBroadcastIntentFilter() {
		return new IntentFilter("action_selecte_card");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long cardId = intent.getLongExtra(
				onCardSelectedListener.SELECTED_CARD_ID, -1);
		if (selectedListener != null) {
			selectedListener.onCardSelected(cardId);
		}
	}

	/**
	 * Replaces any earlier listener, and passing null stops delivery.
	 */
	public void setOnCardSelectedListener(onCardSelectedListener listener) {
		this.selectedListener = listener;
	}

	public interface onCardSelectedListener {
		String SELECTED_CARD_ID = "selected_card_id";

		void onCardSelected(long cardId);
	}
}
