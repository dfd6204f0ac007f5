/*
 * Shows how many of 80 characters remain in the ApplyExchangeActivity's message field by writing
 * 80 minus that field's current length into hintText on every text callback.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;

final class RemainingCountWatcher implements TextWatcher {

	final ApplyExchangeActivity activity;

	RemainingCountWatcher(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads messageEdit rather than s, so 25 characters give "55", and more than 80 give a
		// negative number.
		activity.hintText.setText(Integer
				.toString(80
						- activity.messageEdit.getText().toString().length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.hintText.setText(Integer
				.toString(80
						- activity.messageEdit.getText().toString().length()));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.hintText.setText(Integer
				.toString(80
						- activity.messageEdit.getText().toString().length()));
	}

}
