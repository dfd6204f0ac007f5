package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to return to the element options and revert the pending setting
 * 
 */
final class ElementEditRefreshClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ElementEditRefreshClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.showElementPanel(activity.focusedElement);
	// This is sent after returning to the panel. 4099 reverts the pending setting and clears it.
	activity.messageHandler.sendEmptyMessage(4099);
    }
}
