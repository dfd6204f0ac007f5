/*
 * Runs a card's full save off the calling thread. It calls the listener's onStart before the save
 * and onEnd with the save result after it, both on this thread, and skips both calls when the
 * listener is null.
 */
package com.talvador.gonamecard.card;

import com.talvador.gonamecard.AsynOperateListener;

final class CardSaveThread extends Thread {
	final Card card;
	final AsynOperateListener listener;

	CardSaveThread(Card card, AsynOperateListener listener) {
		this.card = card;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null)
			listener.onStart(null, null);
		boolean isSucess = card.saveCardWithSnapshot();
		if (listener != null)
			listener.onEnd(null, null, isSucess);
		return;
	}
}
