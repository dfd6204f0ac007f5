/*
 * Checkbox handler that turns bold styling on the editor's focused element on or off to match the
 * new checked state.
 */
package com.talvador.gonamecard;

import android.widget.CompoundButton;

import com.talvador.gonamecard.ui.TextElement;

final class BoldCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiyNameCardActivity activity;

    BoldCheckListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only a text element takes the style; any other focused element, or none, leaves the
        // change ignored.
        if (this.activity.focusedElement instanceof TextElement) {
            ((TextElement) this.activity.focusedElement).boldText(z);
        }
    }
}
