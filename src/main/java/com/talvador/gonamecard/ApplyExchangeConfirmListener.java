/*
 * Confirm button of the exchange application dialog, which hands the typed message and both card
 * ids to the activity's CardHttp request.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * Confirms the application: sends the exchange request for the selected card with the typed
 * message.
 */
final class ApplyExchangeConfirmListener implements DialogInterface.OnClickListener {
	final ApplyExchangeActivity activity;

	ApplyExchangeConfirmListener(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at confirm time and saved on the activity before the request uses it.
		activity.exchangeMessage = activity.messageEdit.getText().toString();
		// Code 1 is posted before the request starts, so the waiting state is queued ahead of any
		// outcome code.
		activity.handler.sendEmptyMessage(1);
		activity.cardHttp.commonRequestExchange(activity.selectedCardId, activity.exchangeCardId,
				activity.exchangeMessage, 0L);
	}
}
