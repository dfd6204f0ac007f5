/*
 * Click handler that asks the editing activity to show dialog id 514 through its showDialogSafely
 * method.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ModeSwitchClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    ModeSwitchClickListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showDialogSafely(514);
    }
}
