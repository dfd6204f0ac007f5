/*
 * Clears the border color of the focused element only when it is a text element. A null focus or
 * an image focus makes the click do nothing.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class ClearTextBorderColorListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    ClearTextBorderColorListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof TextElement) {
            activity.focusedElement.clearBorderColor();
        }
    }
}
