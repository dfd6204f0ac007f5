/*
 * Click handler that passes one fixed color int to the editing activity's applyTextColor, whatever
 * view was clicked.
 */
package com.talvador.gonamecard;

import android.view.View;

final class BlackColorClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    BlackColorClickListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.applyTextColor(-16777216);
    }
}
