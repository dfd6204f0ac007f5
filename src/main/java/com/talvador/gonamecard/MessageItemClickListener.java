/*
 * Acts on a tapped message according to its type. For type 1 it opens ExchangeApplicationActivity
 * with request code 501 if the user owns at least one card, and otherwise shows the clear
 * confirmation. Types 3 and 4 are removed from the list and the adapter is notified.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvador.gonamecard.card.CardManager;

final class MessageItemClickListener implements AdapterView.OnItemClickListener{
	final MessageCenterActivity activity;
	MessageItemClickListener(MessageCenterActivity activity) {
		this.activity = activity;		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes activity.messages directly, so the list shown must be that same
		// list. Header beans, which have negative types, match no branch and do nothing.
		PollMsgInfoBean bean = activity.messages.get(position);
		if (bean.mMsgType == 1) {
			CardManager cardManager = CardManager.getInstance();
			cardManager.init(activity.getApplicationContext());
			int count = cardManager.querySelfCardCount();
			
			// 当没有可交换的用户卡片时给用户提示信息。当有卡片时用户选择一张名片来交换
			if(count <= 0) {
				activity.showClearConfirm();
			} else {
				Intent intent = new Intent(activity, ExchangeApplicationActivity.class);
				intent.putExtra("bean", bean);
				intent.putExtra("index", position);
				activity.startActivityForResult(intent, 501);
			}
		} else if (bean.mMsgType == 3) {
			activity.messages.remove(position);
			activity.messageAdapter.notifyDataSetChanged();
		} else if (bean.mMsgType == 4) {
			activity.messages.remove(position);
			activity.messageAdapter.notifyDataSetChanged();
		}
		
	}
}
