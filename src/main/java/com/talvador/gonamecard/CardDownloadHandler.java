/*
 * Handler that turns message codes into calls on CardDownloadActivity; CardDownloadFadeInListener
 * and CardDownloadImageCallback post codes here instead of calling the activity directly. Codes
 * without a case are ignored.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class CardDownloadHandler extends Handler {

    final CardDownloadActivity activity;

    CardDownloadHandler(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                activity.slidePanelIn();
                break;
            case 4098:
                activity.slidePanelOut();
                break;
            case 4099:
                activity.showSnapshotView();
                break;
            case 4100:
                activity.showTextView();
                break;
            case 4101:
                activity.showLoadingView();
                break;
            case 4102:
                // For 4102, msg.obj carries the loaded Bitmap; the message is skipped while the
                // snapshot view is still null.
                if (activity.snapshotView != null) {
                    activity.snapshotView.setImageBitmap((Bitmap) msg.obj);
                }
                break;
            case 4103:
                // For 4103, arg1 holds a string resource id, resolved to text before the toast is
                // shown.
                activity.showToast(activity.getString(msg.arg1));
                break;
        }
    }

}
