/*
 * Receives the result of an asynchronous card save in the editor. onStart asks the handler to show
 * dialog 259 through message 4103. onEnd reports success or failure as a toast through message
 * 4101, sets the activity result, queues 4104 to dismiss dialog 259, and exits if a finish was
 * requested.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

/**
 * Save card callback
 * 
 */
final class SaveCardCallback implements AsynOperateListener {
    
    final DiyNameCardActivity activity;
    
    
    SaveCardCallback(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvador.gonamecard.AsynOperateListener#onEnd(java.lang.Object,
     * java.lang.Object, boolean)
     */
    @Override
    public void onEnd(Object param1, Object param2, boolean result) {
	if (result) {
	    Log.d("DiyNameCardActivity", "Save card successfully!");
	    activity.cardType = 4098;
	    // cardType and the element hash are updated only on success, so a failed save leaves both
	    // unchanged.
	    activity.cardHashCode = activity.cardElement
		    .getHashCode();
	    Message msg = Message.obtain(activity.messageHandler, 4101);
	    msg.arg1 = R.string.card_save_success;
	    activity.messageHandler.sendMessage(msg);
	    activity.saveRequested = true;

	    // The action of the result intent carries the saved card id as text; for example, id 42
	    // becomes the action "42".
	    Intent resultIntent = new Intent(Long.toString(activity.card
		    .getId()));
	    activity.setResult(Activity.RESULT_OK, resultIntent);
	} else {
	    Log.d("DiyNameCardActivity", "Failed to save card!");
	    Message msg = Message.obtain(activity.messageHandler, 4101);
	    msg.arg1 = R.string.card_save_failure;
	    activity.messageHandler.sendMessage(msg);

	    activity.setResult(Activity.RESULT_CANCELED);
	}
	activity.messageHandler.sendEmptyMessage(4104);

	// Checked after the dismiss message is queued, so when the discard dialog asked to save and
	// leave, the activity exits even if the save failed.
	if (activity.finishRequested) {
	    activity.exitActivity();
	}
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvador.gonamecard.AsynOperateListener#onProcess(java.lang.Object
     * , java.lang.Object)
     */
    @Override
    public void onProcess(Object param1, Object param2) {
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvador.gonamecard.AsynOperateListener#onStart(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public void onStart(Object param1, Object param2) {
	activity.messageHandler.sendEmptyMessage(4103);
    }
}
