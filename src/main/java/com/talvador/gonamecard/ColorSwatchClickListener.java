package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ElementContainer;

/**
 * Listener to change background color of the element
 * 
 */
final class ColorSwatchClickListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    ColorSwatchClickListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	Object obj = v.getTag();
	// A tagged swatch carries a hex color string. An untagged one opens the full color panel
	// instead.
	if (obj != null) {
	    // change color
	    String value = (String) obj;
	    // The value is parsed as a long so that ARGB values above 0x7FFFFFFF fit. For example,
	    // "FFFF0000" becomes the int -65536.
	    int color = Long.valueOf(Long.parseLong(value, 16)).intValue();
	    if (activity.focusedElement instanceof ElementContainer) {
		activity.focusedElement.setBackgroundColor(color);
	    }
	} else {
	    // open the color panel to edit the background color
	    activity.drawer.setContent(activity.colorPanel);
	    // The panel is placed in the drawer before 4098 is sent.
	    activity.messageHandler.sendEmptyMessage(4098);
	}
    }
}
