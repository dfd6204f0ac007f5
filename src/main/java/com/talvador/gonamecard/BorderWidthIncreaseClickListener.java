/*
 * Raises the focused image element's border width by one, capped at the seek bar's maximum, and
 * moves the seek bar to the same value.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;

final class BorderWidthIncreaseClickListener implements View.OnClickListener {
	final DiyNameCardActivity activity;

	BorderWidthIncreaseClickListener (DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.focusedElement instanceof ImageElement) {
			// Example: width 5 with maximum 5 stays at 5.
			int value = Math.min(activity.focusedElement.getBorderWidth() + 1,
					activity.imageBorderSeekBar.getMaxValue());
			activity.focusedElement.setBorderWidth(value);
			activity.imageBorderSeekBar.setProgressValue(value);
		}
	}
}
