/*
 * On click, puts the color panel into the drawer and then posts 4106 to the design activity's
 * message handler.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ApplyContentListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    ApplyContentListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.setContent(activity.colorPanel);
        activity.messageHandler.sendEmptyMessage(4106);
    }
}
