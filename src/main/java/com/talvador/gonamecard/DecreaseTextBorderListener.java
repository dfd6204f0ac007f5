/*
 * Shrinks the focused text element's border width by one, never below the border width seek bar's
 * minimum, and moves that seek bar to match.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class DecreaseTextBorderListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    DecreaseTextBorderListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof TextElement) {
            // With a minimum of 0, width 2 becomes 1, and width 0 stays 0.
            int width = Math.max(activity.focusedElement.getBorderWidth() - 1,
                    activity.borderWidthSeekBar.getMinValue());
            activity.focusedElement.setBorderWidth(width);
            activity.borderWidthSeekBar.setProgressValue(width);
        }
    }
}
