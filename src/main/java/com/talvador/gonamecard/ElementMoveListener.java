/*
 * When an element stops moving while the drawer is open, the drawer follows the element's side of
 * the screen. A centre left of screen centre gives position 3 with left gravity, and a centre
 * right of it gives position 2 with right gravity. Each switch happens only from the other
 * position, so a drawer already placed is not set again.
 */
package com.talvador.gonamecard;

import android.view.Gravity;

import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.Element.onMoveListener;

final class ElementMoveListener implements onMoveListener {
	final DiyNameCardActivity activity;

	ElementMoveListener(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	public void onFinishMoving(Element element) {
		int middle = (element.getLeft() + element.getRight()) / 2;
		int half = activity.screenWidth / 2;
		if (activity.drawer.isOpened()) {
			if (middle < half
					&& activity.drawer.getPosition() == 2) {
				activity.setDrawerPosition(3);
				activity.setDrawerGravity(Gravity.LEFT);
			} else if (middle > half
					&& activity.drawer.getPosition() == 3) {
				activity.setDrawerPosition(2);
				activity.setDrawerGravity(Gravity.RIGHT);
			}
		}
	}

	public void onStartMoving(Element element) {
	}
}
