/*
 * Shrinks the focused image element's border width by one, clamped at the image border seek bar's
 * minimum. The seek bar is then moved to the same value so the control matches the element.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;

final class DecreaseImageBorderListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    DecreaseImageBorderListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof ImageElement) {
            // With a minimum of 0, width 3 becomes 2, and width 0 stays 0.
            int width = Math.max(activity.focusedElement.getBorderWidth() - 1,
                    activity.imageBorderSeekBar.getMinValue());
            activity.focusedElement.setBorderWidth(width);
            activity.imageBorderSeekBar.setProgressValue(width);
        }
    }
}
