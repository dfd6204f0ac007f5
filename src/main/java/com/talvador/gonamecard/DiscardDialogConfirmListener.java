/*
 * Button handler in dialog 257 that closes the dialog and then saves the card before leaving, or
 * shows dialog 258 instead when the name is empty.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to confirm exit
 * 
 */
final class DiscardDialogConfirmListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    DiscardDialogConfirmListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.dismissDialog(257);

	if (activity.isNameEmpty()) {
	    activity.showDialogSafely(258);
	} else {
	    // Set before saving so that SaveCardCallback.onEnd exits the activity once the save ends,
	    // whether it succeeded or failed.
	    activity.finishRequested = true;
	    activity.saveCard3();
	}
    }
}
