/*
 * Grows the focused text element's border width by one, capped at the border width seek bar's
 * maximum, and moves the seek bar to the new width.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class IncreaseTextBorderListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    IncreaseTextBorderListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof TextElement) {
            // With a maximum of 5, width 4 becomes 5, and width 5 stays 5.
            int width = Math.min(activity.focusedElement.getBorderWidth() + 1,
                    activity.borderWidthSeekBar.getMaxValue());
            activity.focusedElement.setBorderWidth(width);
            activity.borderWidthSeekBar.setProgressValue(width);
        }
    }
}
