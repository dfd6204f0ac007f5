/*
 * Handler for a check button that sets gravity value 16 on the focused text element when the
 * button becomes checked.
 */
package com.talvador.gonamecard;

import android.widget.CompoundButton;

import com.talvador.gonamecard.ui.TextElement;

final class CenterVerticalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiyNameCardActivity activity;

    CenterVerticalCheckListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only a check applies the gravity; unchecking leaves the current gravity as it is, and
        // non-text elements are skipped.
        if (z && (this.activity.focusedElement instanceof TextElement)) {
            ((TextElement) this.activity.focusedElement).setGravity(16);
        }
    }
}
