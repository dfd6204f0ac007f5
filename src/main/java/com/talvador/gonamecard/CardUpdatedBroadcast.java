/*
 * Fans out card add, update and delete broadcasts to registered listeners. Each action becomes a
 * CardUpdatedListener constant, passed along with the card type and id from the extras. getFilter
 * supplies the matching IntentFilter for registering this receiver.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * 当名片信息更新时的广播类
 */
public class CardUpdatedBroadcast extends BroadcastReceiver {
	/**
	 * Raw list created on first registration. Duplicates are kept, so a listener registered twice
	 * is called twice, and each unregister removes one occurrence.
	 */
	private ArrayList listeners;

	public CardUpdatedBroadcast() {
		super();
	}

	public IntentFilter getFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talvador.gonamecard.ADDCARD");
		intentFilter.addAction("com.talvador.gonamecard.UPDATECARD");
		intentFilter.addAction("com.talvador.gonamecard.DELETECARD");
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Absent extras give cardType -1 and cardId 0.
		int cardType = intent.getIntExtra("cardType", -1);
		long cardId = intent.getLongExtra("cardId", 0);
		Log.d("CardUpdatedBroadcast", "onReceive : " + "action = " + action
				+ ", cardType = " + cardType + ", cardId = " + cardId);
		if (listeners != null) {
			Iterator<CardUpdatedListener> itrator = listeners.iterator();
			// Listeners are called in registration order. An action other than the three in
			// getFilter reaches none of them.
			while (itrator.hasNext()) {
				CardUpdatedListener listener = itrator.next();
				if (action.equals("com.talvador.gonamecard.ADDCARD")) {
					listener.cardUpdated(CardUpdatedListener.CREATE_CARD,
							cardType, cardId);
				} else if (action.equals("com.talvador.gonamecard.DELETECARD")) {
					listener.cardUpdated(CardUpdatedListener.DELETE_CARD,
							cardType, cardId);
				} else if (action.equals("com.talvador.gonamecard.UPDATECARD")) {
					listener.cardUpdated(CardUpdatedListener.UPDATE_CARD,
							cardType, cardId);
				}
			}
		}
	}

	public void registerCardUpdatedListener(CardUpdatedListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void unregisterCardUpdatedListener(CardUpdatedListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 *
	 * 名片更新的观察者类
	 */
	public interface CardUpdatedListener {
		/**
		 * These update codes use the same 4097 to 4099 numbers as card types elsewhere, so the
		 * first two arguments of cardUpdated must not be swapped.
		 */
		int DELETE_CARD = 4097;
		int UPDATE_CARD = 4098;
		int CREATE_CARD = 4099;

		void cardUpdated(int updateType, int cardType, long cardId);
	}
}
