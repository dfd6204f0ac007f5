/*
 * Click handler that clears the background color of the editor's focused element, but only when
 * that element is a text element.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class ClearBackgroundClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    ClearBackgroundClickListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        // The type check gates the call even though clearBackgroundColor itself is invoked without
        // a cast.
        if (this.activity.focusedElement instanceof TextElement) {
            this.activity.focusedElement.clearBackgroundColor();
        }
    }
}
