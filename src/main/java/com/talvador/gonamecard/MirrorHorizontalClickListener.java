/*
 * Click handler that mirrors the editor's focused element horizontally, reading the focused
 * element at click time. It requires an element to be focused, because the field is dereferenced
 * directly.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * Listener to mirror the element horizontally
 * 
 */
final class MirrorHorizontalClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    MirrorHorizontalClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.focusedElement.mirrorHorizontal();
    }
}
