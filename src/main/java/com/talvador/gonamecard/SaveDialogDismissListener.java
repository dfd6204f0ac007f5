/*
 * Button handler that only closes dialog 258, the dialog that SaveClickListener and
 * DiscardDialogConfirmListener show when the card name is empty, and returns the user to the
 * editor.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to dismiss dialog
 * 
 */
final class SaveDialogDismissListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    SaveDialogDismissListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.dismissDialog(258);
    }
}
