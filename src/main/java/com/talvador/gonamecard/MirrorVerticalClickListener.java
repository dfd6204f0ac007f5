/*
 * Click handler that mirrors the editor's focused element vertically, reading the focused element
 * at click time. It requires an element to be focused, because the field is dereferenced directly.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to mirror the element vertically
 * 
 */
final class MirrorVerticalClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    MirrorVerticalClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.focusedElement.mirrorVertical();
    }

}
