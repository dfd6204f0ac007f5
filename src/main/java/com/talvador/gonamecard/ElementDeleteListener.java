/*
 * After an element is deleted, clears the editor's focus and closes the drawer if it is open. For
 * a social element, it also drops that element's social type from usedSocialTypes.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.Element.onElementDeletedListener;
import com.talvador.gonamecard.ui.SocialElement;

final class ElementDeleteListener implements onElementDeletedListener {
	final DiyNameCardActivity activity;

	ElementDeleteListener(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	public void onElementDeleted(Element element) {
		activity.clearFocusedElement();
		if (activity.drawer.isOpened())
			activity.drawer.animateClose();
		if (element instanceof SocialElement) {
			activity.usedSocialTypes.remove(((SocialElement) element)
					.getSocialType());
		}
	}
}
