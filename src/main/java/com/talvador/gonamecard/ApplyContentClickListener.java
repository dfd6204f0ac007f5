/*
 * On click, swaps the drawer content to the color panel and then posts message 4106 to the design
 * activity's handler, so 4106 is handled after the swap.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ApplyContentClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    ApplyContentClickListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.setContent(activity.colorPanel);
        activity.messageHandler.sendEmptyMessage(4106);
    }                                          
}
