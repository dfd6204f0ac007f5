/*
 * Handles card-management messages for the received-cards screen on the handler's thread. Messages
 * 4098, 4102 and 4103 restart the activity's loader and notify its adapters. Messages 4099 and
 * 4100 read a cardId from the message data and remove or add that card before refreshing the view.
 * Message 4101 ends a load pass: it may show a first-run guide, refreshes the view, scrolls to a
 * pending card and clears the loader thread reference.
 */
package com.talvador.gonamecard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The type ReceiveCardManageHandler defined handle related messages received.
 */

class ReceiveCardManageHandler extends Handler {

	final ReceiveCardManageActivity activity;

	ReceiveCardManageHandler(ReceiveCardManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4098:
			Log.d("ReceiveCardManageActivity", "MSG_CREATECARD");

			activity.startLoader();
			activity.notifyAdapters();

			break;
		case 4099:
			Log.d("ReceiveCardManageActivity", "MSG_CREATECARD");
			Bundle bundle = msg.getData();

			if (bundle != null) {
				// Bundle.getLong returns 0 when the key is missing, so a bundle without cardId
				// acts on card id 0.
				long cardId = bundle.getLong("cardId");

				activity.removeCard(cardId);

				activity.refreshView();

				Log.d("ReceiveCardManageActivity",
						"MSG_CREATECARD : bundle != null, cardId = " + cardId);
			}
			break;
		case 4100:
			Log.d("ReceiveCardManageActivity", "MSG_UPDATECARD");

			bundle = msg.getData();

			if (bundle != null) {
				long cardId = bundle.getLong("cardId");

				// Unlike 4099, this case reloads the card with the id (addCard replaces its entry).
				activity.addCard(cardId);

				activity.refreshView();

				Log.d("ReceiveCardManageActivity",
						"MSG_UPDATECARD : bundle != null, cardId = " + cardId);
			}
			break;
		case 4102:
			Log.d("ReceiveCardManageActivity", "MSG_CONTACT_CHANGED");
			activity.startLoader();
			activity.notifyAdapters();

			break;
		case 4103:
			Log.d("ReceiveCardManageActivity", "MSG_LOG");
			activity.startLoader();
			activity.notifyAdapters();

			break;
		case 4101:
			Log.i("ReceiveCardManageActivity",
					"MSG_UPDATE_CARDINFO_FINISH");

			PreferenceManage pm = PreferenceManage.getInstance();

			// 新手引导
			boolean firstIn = pm.getBoolean("FIRST_IN_RM", true);
			// The guide is built only once, because the guideLayout null check stops a repeated
			// 4101 from adding a second overlay; a missing FIRST_IN_RM preference counts as true.
			if (firstIn && activity.guideLayout == null) {
				int pos = -1;
				if (activity.cardList != null) {
					// pos passes the card count to showGuide, or -1 when the list does not exist
					// yet; for example, three cards give 3.
					pos = activity.cardList.size();
				}

				LayoutInflater inflater = LayoutInflater.from(activity);
				activity.guideLayout = (RelativeLayout) inflater
						.inflate(R.layout.rmanage_guide_view, null);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				activity.guideLayout.setLayoutParams(lp);
				activity.rootLayout.addView(activity.guideLayout);
				activity.guideLayout
						.setOnClickListener(new ReceiveCardClickListener(this));

				activity.showGuide(pos);
			}

			activity.refreshView();

			if (activity.pendingCardId != -1L) {

				long cardId = activity.pendingCardId;

				int pos = activity.getPositionByCardId(cardId);
				if (pos != -1) {
					activity.scrollToPosition(pos);
				}
				// Reset whether or not the card was found, so each pending scroll request is used
				// at most once.
				activity.pendingCardId = -1L;
			}

			activity.loaderThread = null;

			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

}
