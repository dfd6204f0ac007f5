package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.CardHttp;

/**
 * Handles messages for the exchange screen: 100 shows the snapshot, 102 shows progress, 103
 * handles a finished download and 104 a failed one.
 */
final class ExchangeHandler extends Handler {
	final ExchangeApplicationActivity activity;

	ExchangeHandler(final ExchangeApplicationActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 100:
				Bitmap bmp = (Bitmap)message.obj;
				activity.snapshotView.setImageBitmap(bmp);
				break;

			case 102:
				activity.showProgress();
				break;

			case 103: {
				Util.showToast(activity, R.string.msg_exchange_download_card_succeed);
				byte[] data = (byte[])message.obj;
				CardManager cm = CardManager.getInstance();
				// The manager is initialised before the downloaded bytes are parsed.
				cm.init(activity.getApplicationContext());

				Card card = cm.getCard(data);
				cm.saveCardSynchronized(card, 4099);

				activity.dismissProgress();

				// The agreement offers the card selected in the gallery at this moment, and it is
				// sent only after the received card is saved.
				long itemId = activity.galleryAdapter.getItemId(activity.gallery.getSelectedItemPosition());
				CardHttp cardHttp = new CardHttp(activity, activity.responseListener);
				cardHttp.commonAgreeExchange(itemId, activity.message.mCardId, "", activity.message.mMsgId);

				// Returns the same result as refuse, with messageIndex as the action.
				Intent intent = new Intent();
				intent.setAction(activity.messageIndex + "");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			}

			case 104:
				Util.showToast(activity, R.string.msg_exchange_download_card_failed);
				activity.dismissProgress();
				break;
		}
	}
}
