/*
 * Applies border width changes from the seek bar to the focused element of DiyNameCardActivity.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.selfdefui.FlexibleSeekBar;

final class BorderWidthSeekBarListener implements FlexibleSeekBar.OnFlexibleSeekBarChangeListener {

	final DiyNameCardActivity activity;

	BorderWidthSeekBarListener (DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(FlexibleSeekBar seekBar, int progress,
			boolean fromUser) {
		// Only changes flagged as coming from the user reach the element, and with no focused
		// element a drag does nothing.
		if (fromUser) {
			if (activity.focusedElement != null) {
				activity.focusedElement.setBorderWidth(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(FlexibleSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(FlexibleSeekBar seekBar) {

	}

}
