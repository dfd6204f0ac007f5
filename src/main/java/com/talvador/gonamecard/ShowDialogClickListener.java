/*
 * Click handler that asks the editor to show dialog 513 through showDialogSafely, the same method
 * the save listeners use for dialog 258.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to show dialog
 * 
 */
final class ShowDialogClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ShowDialogClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.showDialogSafely(513);
    }
}
