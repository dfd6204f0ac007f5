/*
 * Ties the social link field to the DIY editor's focused element, updating it after every
 * completed text change.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvador.gonamecard.ui.SocialElement;

/**
 * Copies the social panel's link field into the focused element's social link while a
 * SocialElement has focus.
 */
final class SocialLinkTextWatcher implements TextWatcher {
	final DiyNameCardActivity activity;

	SocialLinkTextWatcher(DiyNameCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only a SocialElement takes the link. When a text element or nothing has focus (null
		// fails instanceof), typing changes nothing.
		if (activity.focusedElement instanceof SocialElement) {
			((SocialElement) activity.focusedElement).setSocialLinked(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
