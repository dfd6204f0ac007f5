/*
 * Sets the border color of the focused element to -1 when it is a text element. No focus, or an
 * image focus, leaves the element unchanged.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class SetTextBorderColorListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    SetTextBorderColorListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof TextElement) {
            activity.focusedElement.setBorderColor(-1);
        }
    }
}
