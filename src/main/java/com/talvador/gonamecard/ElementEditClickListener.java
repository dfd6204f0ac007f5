/*
 * Click handler that opens the options panel for the element currently focused in the editor. The
 * element is read from the activity at click time, not when the listener is built.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to change element options
 * 
 */
final class ElementEditClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ElementEditClickListener(DiyNameCardActivity activeArg) {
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
    }
}
