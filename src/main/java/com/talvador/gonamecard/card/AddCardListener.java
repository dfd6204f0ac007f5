/*
 * Finishes an asynchronous card add. When the earlier step reports success, it writes the card's
 * database records inside one transaction and broadcasts an ADDCARD intent carrying the card type
 * and id. Otherwise it deletes the card's file, snapshot and default head icon from storage. The
 * wrapped listener is told the final outcome through onEnd.
 */
package com.talvador.gonamecard.card;

import android.content.Intent;

import com.talvador.gonamecard.AsynOperateListener;

final class AddCardListener implements AsynOperateListener {

	final CardManager manager;
	final Card card;
	final int cardType;
	final AsynOperateListener listener;
	
	AddCardListener(CardManager manager, Card card, int cardType, AsynOperateListener listener){
		this.manager = manager;
		this.card = card;
		this.cardType = cardType;
		this.listener = listener;
	}
	
	public void onEnd(Object from, Object to, boolean status) {
		boolean sucess = false;
		if(status){
			// setTransactionSuccessful is reached only when insertCardRecords returns true;
			// otherwise endTransaction closes the transaction without it.
			manager.databaseHelper.beginTransaction();
			if(manager.insertCardRecords(card, cardType)){
				manager.databaseHelper.setTransactionSuccessful();
				sucess = true;
			}
			manager.databaseHelper.endTransaction();
		}
		if(sucess){
			Intent intent = new Intent();				
			intent.setAction("com.talvador.gonamecard.ADDCARD");
			intent.putExtra("cardType", cardType);
			intent.putExtra("cardId", card.getId());
			manager.context.sendBroadcast(intent);
		}else {
			// A false status and a failed insert both land here, and the card's three files are
			// deleted by card id.
			manager.deleteFile(CardManager.getCardFilePath(card.getId()));
			manager.deleteFile(CardManager.getCardSnapshotFilePath(card.getId()));
			manager.deleteFile(CardManager.getCardDefaultHeadiconFilePath(card.getId()));
	 	}
		// from and to are passed as null, so the caller sees only the success flag.
		listener.onEnd(null, null, sucess);
	}

	public void onProcess(Object input, Object output) {
		
	}

	public void onStart(Object from, Object to) {
		
	}

}
