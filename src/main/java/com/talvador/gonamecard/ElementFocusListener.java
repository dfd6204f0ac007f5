/*
 * Tracks which element the editor treats as focused. Losing focus, or refocusing the current
 * element, changes nothing. Otherwise the old focus is cleared, and an open drawer is closed while
 * the new element gives its focus back.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.Element.OnFocusChangeListener;

final class ElementFocusListener implements OnFocusChangeListener {
	final DiyNameCardActivity activity;

	ElementFocusListener(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(Element element, boolean hasFocus) {
		if (!hasFocus || element == activity.focusedElement)
			return;
		
		activity.clearFocusedElement();
		
		if (activity.drawer.isOpened()) {
			activity.drawer.animateClose();
			element.clearFocus();
		} else {
			activity.focusedElement = element;
		}
	}
}
