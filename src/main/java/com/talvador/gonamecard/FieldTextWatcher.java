package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvador.gonamecard.resource.TemplateConf;

final class FieldTextWatcher implements TextWatcher {
	final ImportInfoAdapter owner;
	final int fieldIndex;

	FieldTextWatcher(ImportInfoAdapter owner, int fieldIndex) {
		this.owner = owner;
		this.fieldIndex = fieldIndex;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Marks the activity as having a response even when the text is null.
		owner.activity.responseListener = true;

		if (s == null) {
			return;
		}

		// The value is stored trimmed, so leading and trailing spaces are dropped. fieldIndex must
		// be a valid index into fields.
		String value = s.toString().trim();
		if (value == null) {
			return;
		}

		// Save new value
		((TemplateConf.Field) owner.activity.fields.get(fieldIndex)).mValue = value;

		// Fields of type 204 also keep their value separately
		if (((TemplateConf.Field) owner.activity.fields.get(fieldIndex)).mType == 204) {
			owner.activity.tempName = value;
		}
	}
}
