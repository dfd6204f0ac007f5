package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvador.net.CardHttp;
import com.talvador.net.FileDownload;

/**
 * Handles the cancel, download and refuse buttons on the exchange screen.
 */
final class ExchangeButtonClickListener implements View.OnClickListener {
	final ExchangeApplicationActivity activity;

    ExchangeButtonClickListener(final ExchangeApplicationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.exchange_close_image) {
            activity.setResult(0);
            activity.finish();
        } else if (i == R.id.exchange_action_button) {
            // The download runs asynchronously, and message 102 shows progress without waiting for
            // it.
            FileDownload fd = new FileDownload(activity, activity.message.mPerUrl, activity.downloadListener);
            fd.setRequestAsyc();

            activity.handler.obtainMessage(102).sendToTarget();
        } else if(i == R.id.exchange_second_button) {
            CardHttp cardHttp = new CardHttp(activity, activity.responseListener);
            cardHttp.commonRefuseExchange(activity.message.mCardId, "", activity.message.mMsgId);

            // The action string carries messageIndex as text, so the caller can tell which message
            // was answered.
            Intent intent = new Intent();
            intent.setAction(activity.messageIndex + "");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
