package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to save namecard, return directly if it can be determined that no
 * changes are made
 * 
 */
final class SaveClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    SaveClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	// With no unsaved changes, the tap does nothing. An empty name opens dialog 258 instead of
	// saving. finishRequested is not set, so the activity stays open.
	if (activity.hasUnsavedChanges()) {
	    if (activity.isNameEmpty()) {
		activity.showDialogSafely(258);
	    } else {
		activity.saveCard3();
	    }
	}
    }

}
