/*
 * Switches the drawer to the color panel and posts 4098 to the design activity's handler. The
 * clicked view itself is not used.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SaveContentClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    SaveContentClickListener(DiyNameCardActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.drawer.setContent(activity.colorPanel);
        activity.messageHandler.sendEmptyMessage(4098);
    }
}
