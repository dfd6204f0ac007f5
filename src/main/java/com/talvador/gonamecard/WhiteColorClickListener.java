/*
 * Click handler that passes the fixed color int -1 to the editing activity's applyTextColor,
 * whatever view was clicked.
 */
package com.talvador.gonamecard;

import android.view.View;

final class WhiteColorClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    WhiteColorClickListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.applyTextColor(-1);
    }
}
