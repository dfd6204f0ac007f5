/*
 * Places the DIY editor's sliding drawer by the focused element just before it opens. With nothing
 * focused, the card element's first child is focused and selected first. The drawer then takes
 * position 3 with left gravity when the element's centre lies left of screen centre, and position
 * 2 with right gravity when it lies right.
 */
package com.talvador.gonamecard;

import android.view.Gravity;

import com.talvador.gonamecard.selfdefui.WrappingSlidingDrawer;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementContainer;

final class DiyDrawerListener implements WrappingSlidingDrawer.onDrawerListener {
	final DiyNameCardActivity activity;

	DiyDrawerListener(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	public void onDrawerClosed() {
	}

	public void beforeClosing() {
	}

	public void beforeOpening() {
		if (activity.focusedElement == null) {
			activity.focusedElement = activity.cardElement.getChild(0);
			activity.focusedElement.requestFocus();
			activity.selectElement(activity.focusedElement);
		}
		
		Element curr = activity.focusedElement;
		if (null != curr && !(curr instanceof ElementContainer)) {
			int left = curr.getLeft();
			int right = curr.getRight();
			int middle = (left + right) / 2;
			int half = activity.screenWidth / 2;

			// An element centred exactly matches neither branch and leaves the drawer as it was:
			// with screenWidth 720, half is 360, and an element spanning 300 to 420 has middle
			// 360.
			if (middle < half) {
				activity.setDrawerPosition(3);
				activity.setDrawerGravity(Gravity.LEFT);
			} else if (middle > half) {
				activity.setDrawerPosition(2);
				activity.setDrawerGravity(Gravity.RIGHT);
			}
		}
	}

	public void onDrawerOpened() {
		if (activity.focusedElement == null)
			activity.drawer.animateClose();
	}
}
