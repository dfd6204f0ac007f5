/*
 * Click handler in the DIY editor that opens the color panel in the drawer.
 */
package com.talvador.gonamecard;

import android.view.View;

final class TextColorPanelClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;

    TextColorPanelClickListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onClick(View view) {
        // Swaps the drawer content to the color panel, then sends message 4097 to the activity's
        // handler.
        this.activity.drawer.setContent(this.activity.colorPanel);
        // The drawer content is swapped first, so when the handler processes 4097 the drawer
        // already holds the color panel.
        this.activity.messageHandler.sendEmptyMessage(4097);
    }
}
