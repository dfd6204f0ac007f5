/*
 * Finishes an asynchronous card update. When the earlier step succeeded, it writes the new card
 * records in one database transaction. On success it broadcasts an UPDATECARD intent with the card
 * type and id. No files are removed on failure, and the wrapped listener is always given the
 * result.
 */
package com.talvador.gonamecard.card;

import android.content.Intent;
import android.util.Log;

import com.talvador.gonamecard.AsynOperateListener;

final class UpdateCardListener implements AsynOperateListener{

	final CardManager manager;
	final Card card;
	final int cardType;
	final AsynOperateListener listener;
	
	UpdateCardListener(CardManager manager, Card card, int cardType, AsynOperateListener listener){
		this.manager = manager;
		this.card = card;
		this.cardType = cardType;
		this.listener = listener;
	}
	
	public void onEnd(Object from, Object to, boolean status) {
		boolean sucess = false;
		if(status){
			manager.databaseHelper.beginTransaction();
			// Only a true result from updateCardRecords marks the transaction successful before
			// endTransaction.
			if(manager.updateCardRecords(card, cardType)){
				manager.databaseHelper.setTransactionSuccessful();
				sucess = true;
			}
			manager.databaseHelper.endTransaction();
		}
		if(sucess){
			Intent intent = new Intent();				
			intent.setAction("com.talvador.gonamecard.UPDATECARD");
			intent.putExtra("cardType", cardType);
			intent.putExtra("cardId", card.getId());
			manager.context.sendBroadcast(intent);
			Log.d("CardManager", "updateCard : sendbroast : cardId = " + card.getId() );
		}
		// from and to are null, and only the flag is passed on.
		listener.onEnd(null, null, sucess);
	}

	public void onProcess(Object input, Object output) {
		
	}

	public void onStart(Object from, Object to) {

	}

}
