/*
 * Parses the ColorPicker's hex field on each edit and pushes a valid color to the picker and its
 * listener. Six hex digits give an opaque color and eight give alpha followed by RGB. A leading
 * '#' is skipped, and text shorter than seven characters resets the color to 0.
 */
package com.talvador.gonamecard.selfdefui;

import android.text.Editable;
import android.text.TextWatcher;

final class HexTextWatcher implements TextWatcher {
	final ColorPicker picker;

	HexTextWatcher(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int color = 0;

		if (s.length() < 7) {
			picker.updateColor(color);
			if (picker.colorChangedListener != null) {
				picker.colorChangedListener.onColorChanged(color);
			}
			return;
		}

		String text = s.toString();

		if (text.startsWith("#") == true) {
			text = text.substring(1, text.length());
		}

		// Seven digits left after any '#' is removed, such as "FF00001", leave the current color
		// unchanged.
		if (text.length() == 7) {
			return;
		}

		try {
			boolean cont = false;
			if (text.length() == 6) {
				// For "FF0000" this gives 0xFFFF0000.
				color = Integer.valueOf(text, 16) | (0xFF << 24);
				cont = true;
			} else if (text.length() == 8) {
				// The alpha byte is parsed separately and shifted, because parsing all eight
				// digits at once can pass Integer's range: "80FF0000" gives alpha 0x80 and RGB
				// 0xFF0000.
				color = (Integer.valueOf(text.substring(0, 2), 16) << 24) | Integer.valueOf(text.substring(2, text.length()), 16);
				cont = true;
			}

			if (cont == true) {
				picker.updateColor(color);
				if (picker.colorChangedListener != null) {
					picker.colorChangedListener.onColorChanged(color);
				}
			}
		} catch (NumberFormatException e) {
			// Non-hex characters end up here, and the picker keeps its previous color.
			e.printStackTrace();
		}
	}
}
