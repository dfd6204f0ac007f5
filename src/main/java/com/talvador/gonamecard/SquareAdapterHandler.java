/*
 * Appends cards to the two-column adapter's items on the handler's thread. Message 4097 adds one
 * CardInfoBean from obj and 4098 adds a whole list, and each is followed by a change notification
 * so the list redraws.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.card.CardInfoBean;

import java.util.List;

final class SquareAdapterHandler extends Handler {

	final SquareTwoColumnsListAdapter adapter;

	SquareAdapterHandler(SquareTwoColumnsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			((SquareTwoColumnsListAdapter) adapter).items
					.add((CardInfoBean) msg.obj);
			adapter.notifyDataSetChanged();
			break;
		case 4098:
			((SquareTwoColumnsListAdapter) adapter).items
					.addAll((List<CardInfoBean>) msg.obj);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
