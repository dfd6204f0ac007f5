/*
 * Follows an asynchronous send started from the preview screen. onStart queues 4099 to show the
 * progress dialog and locks the layout. onEnd queues a success or error toast, sets the matching
 * activity result, unlocks the layout, queues 4098 to dismiss the dialog and calls
 * uploadAndFinish.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Message;

final class CardPreviewOperateListener implements AsynOperateListener {
	final CardPreviewActivity activity;
	CardPreviewOperateListener(CardPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEnd(Object id, Object result, boolean successfully) {
		if(successfully) {
			Message msg = Message.obtain();
			msg.what = 4097;
			msg.obj = activity.getResources().getString(R.string.tap_card_message_send_success);
			activity.handler.sendMessage(msg);
			activity.setResult(Activity.RESULT_OK);
		} else {
			Message msg = Message.obtain();
			msg.what = 4097;
			msg.obj = activity.getResources().getString(R.string.tap_card_message_send_error);
			activity.handler.sendMessage(msg);
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.layoutLocked = false;
		// Both messages go to the same handler, so the toast message is handled before the dismiss
		// message.
		activity.handler.sendEmptyMessage(4098);
		activity.uploadAndFinish();
	}

	@Override
	public void onProcess(Object id, Object result) {
		
	}

	@Override
	public void onStart(Object id, Object result) {
		activity.handler.sendEmptyMessage(4099);
		activity.layoutLocked = true;
	}
}
