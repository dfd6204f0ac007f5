/*
 * Button handler that only closes dialog 257, leaving the editor open with its changes unsaved.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to dismiss dialog
 * 
 */
final class DiscardDialogDismissListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    DiscardDialogDismissListener(DiyNameCardActivity activeArg) {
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
    }
}
