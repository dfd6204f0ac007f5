/*
 * Applies alpha seek bar moves to the ColorPicker: the picker view takes the new alpha, the hex
 * field shows the resulting color, and the picker's listener is told.
 */
package com.talvador.gonamecard.selfdefui;

import android.widget.SeekBar;

final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColorPicker picker;

	AlphaSeekBarListener(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled, so the setProgress calls made by ColorChangeListener do not
		// loop back into the picker.
		if (fromUser == true) {
			picker.pickerView.setAlpha(progress);
			picker.hexEdit.setText(picker.toHexString(picker.pickerView.getColor()));
			if (picker.colorChangedListener != null) {
				picker.colorChangedListener.onColorChanged(picker.pickerView.getColor());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
