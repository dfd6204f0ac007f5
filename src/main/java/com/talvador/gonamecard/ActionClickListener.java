/*
 * Forwards a click on the view it is attached to into the editing activity, which starts picking
 * an image; it keeps no state besides that activity.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to pick an image
 * 
 */
final class ActionClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ActionClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.pickImage();
    }
}
