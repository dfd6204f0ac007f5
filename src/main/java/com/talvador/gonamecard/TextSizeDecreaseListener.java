/*
 * Click handler that shrinks the focused text element's size by one and keeps the text size seek
 * bar in step.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class TextSizeDecreaseListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    TextSizeDecreaseListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.focusedElement instanceof TextElement) {
            // Truncates the float size, subtracts 1, then clamps at the bar's minimum. For
            // example, 12.6 becomes 11, and with a minimum of 11 a size of 11.0 stays at 11.
            int max = Math.max((int) ((TextElement) this.activity.focusedElement).getTextSize() - 1, this.activity.textSizeSeekBar.getMinValue());
            ((TextElement) this.activity.focusedElement).setTextSize(max);
            // Moves the bar afterward so it shows the size that was applied.
            this.activity.textSizeSeekBar.setProgressValue(max);
        }
    }
}
