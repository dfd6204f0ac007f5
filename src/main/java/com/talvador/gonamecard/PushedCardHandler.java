package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.card.CardInfoBean;

import java.util.List;

/*
 * a handler to fetch cards being in one list
 * */
final class PushedCardHandler extends Handler{
	/**
	 * Turns codes posted by the card listeners into adapter and loadListener calls on this
	 * handler's thread.
	 */
	final CardListAdapter host;
	
	PushedCardHandler(CardListAdapter host){
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 8193:
			// cards changed
			host.notifyDataSetChanged();
			break;
		case 8194:
			// clear pending work of an item
			if(msg.obj instanceof CardListItem){
				((CardListItem) msg.obj).onDetached();
			}
			break;
		case 8195:
			// build views for the loaded cards
			@SuppressWarnings("unchecked")
			List<CardInfoBean> card = (List<CardInfoBean>)msg.obj;
			host.addCardItems(card);
			break;
		case 8196:
			// loading started
			if(host.loadListener != null){
				host.loadListener.onStartLoadingCard();
			}
			break;
		case 8197:
			// one page loaded
			if(host.loadListener != null){
				// arg1 is the number of cards kept, where 0 means no more pages; obj is the card
				// list or null.
				host.loadListener.onEndLoadingCard(msg.arg1, msg.obj);
			}
			break;
		case 8198:
			// error occurred
			if(host.loadListener != null){
				// obj is cast to String; the card listeners send a message text with this code.
				host.loadListener.onLoadingExceptionOccurred(msg.arg1, (String)msg.obj, null);
			}
			break;
		default:
			break;
		}
	}
}
