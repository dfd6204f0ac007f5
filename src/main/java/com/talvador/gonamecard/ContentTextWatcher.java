/*
 * Connects the content edit field to the DIY card editor: each completed edit is pushed into
 * whichever element the activity currently reports as focused.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvador.gonamecard.ui.TextElement;

/**
 * Copies the text edit field into the focused element's text while a TextElement has focus.
 */
final class ContentTextWatcher implements TextWatcher {
	final DiyNameCardActivity activity;

	ContentTextWatcher(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This check runs on every change, so typing while a non-text element or nothing has focus
		// changes no element (null fails instanceof).
		if (activity.focusedElement instanceof TextElement) {
			((TextElement) activity.focusedElement).setText(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
