/*
 * Sets the border color of the focused element to -1 when it is an image element. Any other focus,
 * or none, leaves it unchanged.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;

final class ImageElementClearBorderListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    ImageElementClearBorderListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof ImageElement)
            activity.focusedElement.setBorderColor(-1);
    }
}
