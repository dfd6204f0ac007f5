/*
 * Click handler that grows the focused text element's size by one and keeps the text size seek bar
 * in step.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class TextSizeIncreaseListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    TextSizeIncreaseListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.focusedElement instanceof TextElement) {
            // Truncates the float size, adds 1, then clamps at the bar's maximum. For example,
            // 12.6 becomes 13, and with a maximum of 30 a size of 30.0 stays at 30.
            int min = Math.min((int) ((TextElement) this.activity.focusedElement).getTextSize() + 1, this.activity.textSizeSeekBar.getMaxValue());
            ((TextElement) this.activity.focusedElement).setTextSize(min);
            // Moves the bar afterward so it shows the size that was applied.
            this.activity.textSizeSeekBar.setProgressValue(min);
        }
    }
}
