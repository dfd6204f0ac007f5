package com.talvador.gonamecard;

import com.talvador.gonamecard.ui.Element;

/**
 * Listener to display the element options when the element is selected
 * 
 */
final class ElementSelectListener implements Element.onClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ElementSelectListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvador.gonamecard.ui.Element.onClickListener#onClick(com.talvador.gonamecard
     * .ui.Element)
     */
    @Override
    public void onClick(Element elem) {
	// Only a tap on the element that already has focus opens the panel. Taps on other elements do
	// nothing here.
	if (activity.focusedElement == elem) {
	    // set the drawer context again
	    activity.selectElement(elem);
	    // The memento is taken and both panels are rebuilt for this element before the drawer is
	    // unlocked and opened.
	    activity.initColorPanel(elem);
	    activity.drawer.unlock();
	    activity.drawer.animateOpen();
	}
    }
}
