/*
 * Passes each color change from the color picker to the editor's message handler as message 4100,
 * with the color in arg1. The handler then applies the color to whichever setting is pending at
 * that moment.
 */
package com.talvador.gonamecard;

import android.os.Message;

import com.talvador.gonamecard.selfdefui.ColorPickerView;

/**
 * Listener triggered when user changes color
 * 
 */
final class ColorChangeListener implements
	ColorPickerView.onColorChangedListener {
    
    final DiyNameCardActivity activity;
    
    
    ColorChangeListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvador.gonamecard.selfdefui.ColorPickerView.onColorChangedListener
     * #onColorChanged(int)
     */
    @Override
    public void onColorChanged(int color) {
	Message.obtain(activity.messageHandler, 4100, color, 0)
		.sendToTarget();
    }
}
