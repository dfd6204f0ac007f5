/*
 * Handler for a check button that sets gravity value 24 on the focused text element when the
 * button becomes checked.
 */
package com.talvador.gonamecard;

import android.widget.CompoundButton;

import com.talvador.gonamecard.ui.TextElement;

final class EndGravityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiyNameCardActivity activity;

    EndGravityCheckListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only a check applies the gravity; unchecking changes nothing, and non-text elements are
        // skipped.
        if (z && (this.activity.focusedElement instanceof TextElement)) {
            ((TextElement) this.activity.focusedElement).setGravity(24);
        }
    }
}
