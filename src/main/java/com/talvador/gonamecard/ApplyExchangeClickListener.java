/*
 * Handles the exchange-request dialog's buttons: close and cancel finish the activity, while apply
 * stores the typed message, posts what 1 to the activity's handler and sends an exchange request
 * for the selected and target card ids.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ApplyExchangeClickListener implements View.OnClickListener {

	final ApplyExchangeActivity activity;

    ApplyExchangeClickListener (ApplyExchangeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
	/* 关闭对话框或申请交换名片 */
	if (v == activity.closeButton || v == activity.cancelButton) {
		activity.finish();
	} 
	else if (v == activity.applyButton) {
	    /* 向对方申请交换名片 */
		activity.exchangeMessage = activity.messageEdit.getText().toString();
		// The message is stored before posting, so the handler and the request see the same text.
		activity.handler.sendEmptyMessage(1);
	    /* 向对方申请交换名片 */
		activity.cardHttp.commonRequestExchange(activity.selectedCardId, activity.exchangeCardId, activity.exchangeMessage, 0L); 
	}
	}
}
