/*
 * Handles messages on the looper of the thread that built it: codes 256 and 4097 redraw the
 * CardView, 4098 requests a layout pass, and every other code is ignored.
 */
package com.talvador.gonamecard.ui;

import android.os.Handler;
import android.os.Message;

final class CardViewHandler extends Handler {
	final CardView cardView;
	
	CardViewHandler(CardView cardView) {
		super();
		this.cardView = cardView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 256 || msg.what == 4097) { // 刷新消息
			cardView.drawFrame();
		} else if (msg.what == 4098) { // 布局消息
			cardView.requestLayout();
		}
	}
}
