/*
 * Drives the nearby list on the UI thread. 4098 asks the adapter for snapshots, 4099 marks loading
 * finished and attaches the adapter, and 4097 sets the footer status from arg1.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

final class SquareNearbyHandler extends Handler {
    final SquareNearbyFragment fragment;
    
    SquareNearbyHandler(SquareNearbyFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // The fragment's adapter must be a NearbyAdapter, or this cast throws.
        case 4098:
            ((NearbyAdapter) fragment.adapter).requestSnapshots();
            break;
        case 4099:
            fragment.refreshing = false;
            fragment.hasLoaded = true;
            fragment.attachAdapter();
            break;
        case 4097:
            fragment.footerView.updateStatus(msg.arg1);
            break;
        }
    }
    
}
