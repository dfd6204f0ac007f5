/*
 * Connects the hint edit field to the DIY card editor, writing each completed edit into the
 * focused element's hint rather than its text.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvador.gonamecard.ui.TextElement;

/**
 * Copies the hint edit field into the focused element's hint while a TextElement has focus.
 */
final class HintTextWatcher implements TextWatcher {
	final DiyNameCardActivity activity;

	HintTextWatcher(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checked per change: when a non-text element or nothing has focus (null fails
		// instanceof), the edit is dropped and not kept for later.
		if (activity.focusedElement instanceof TextElement) {
			((TextElement) activity.focusedElement).setHintText(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
