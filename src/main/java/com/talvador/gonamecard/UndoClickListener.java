/*
 * Click handler that restores the focused element from the memento the caretaker returns, but only
 * when that element is an ElementContainer; undo leaves any other element untouched.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ElementContainer;

/**
 * Listener to undo the element editing
 * 
 */
final class UndoClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    UndoClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	if (activity.focusedElement instanceof ElementContainer) {
	    activity.focusedElement
		    .restoreMemento(activity.mementoCaretaker
			    .retrieveMemento());
	}
    }
}
