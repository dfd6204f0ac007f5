/*
 * Applies seek bar progress directly as the focused text element's size; the start and stop
 * tracking hooks do nothing.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.selfdefui.FlexibleSeekBar;
import com.talvador.gonamecard.ui.TextElement;

final class TextSizeSeekBarListener implements FlexibleSeekBar.OnFlexibleSeekBarChangeListener {
    final DiyNameCardActivity activity;

    TextSizeSeekBarListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onProgressChanged(FlexibleSeekBar flexibleSeekBar, int i, boolean z) {
        // Changes reported with z false are ignored. The increase and decrease buttons set the
        // element's size themselves before they move the bar.
        if (z && (this.activity.focusedElement instanceof TextElement)) {
            ((TextElement) this.activity.focusedElement).setTextSize(i);
        }
    }

    @Override
    public final void onStartTrackingTouch(FlexibleSeekBar flexibleSeekBar) {
    }

    @Override
    public final void onStopTrackingTouch(FlexibleSeekBar flexibleSeekBar) {
    }
}
