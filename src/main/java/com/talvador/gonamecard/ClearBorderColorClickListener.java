package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;

final class ClearBorderColorClickListener implements View.OnClickListener {
	final DiyNameCardActivity activity;

	ClearBorderColorClickListener (DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only image elements have their border colour cleared. Any other focused element is left
		// unchanged.
		if (activity.focusedElement instanceof ImageElement) {
			activity.focusedElement.clearBorderColor();
		}
	}
}
