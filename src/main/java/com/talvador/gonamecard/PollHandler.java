package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that turns poll results into a notification on its looper's thread.
 */
final class PollHandler extends Handler{
	final GoNamecardService service;
	PollHandler(GoNamecardService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 1 carries the number of new messages as an Integer in obj.
		case 1:
			int size = (Integer)msg.obj;
			service.showNotification(size);
			break;

		default:
			break;
		}
		
	}

}
