/*
 * Spreads a color picked on the ColorPickerView to the rest of the ColorPicker: the progress
 * drawable, the hex field and the alpha seek bar, then the outside listener.
 */
package com.talvador.gonamecard.selfdefui;

final class ColorChangeListener implements ColorPickerView.onColorChangedListener {
	final ColorPicker picker;

	ColorChangeListener(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onColorChanged(int color) {
		picker.updateProgressDrawable(color);

		if (picker.hexEdit != null) {
			picker.hexEdit.setText(picker.toHexString(color));
		}
		if (picker.seekBar != null) {
			// The unsigned shift keeps only the top byte, the alpha, as 0..255; for 0x80FF0000
			// this gives 128.
			picker.seekBar.setProgress(color >>> 24);
		}

		if (picker.colorChangedListener != null) {
			picker.colorChangedListener.onColorChanged(color);
		}
	}

}
