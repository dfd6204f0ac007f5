/*
 * Image loader callback for the download screen that reports each result through the activity
 * handler.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.card.AsyncImageLoader.ImageLoadedCallback;

final class CardDownloadImageCallback implements ImageLoadedCallback {

    final CardDownloadActivity activity;

    CardDownloadImageCallback(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void imageLoadFailed(int errno, String url) {
        Log.d("GoNamecard", "imageLoaded failed!");
        activity.handler.sendEmptyMessage(4100);
    }

    @Override
    public void imageLoaded(String url, Bitmap bitmap) {
        // The bitmap is sent first so it is set on the view before 4099 shows it; one handler
        // delivers these in send order.
        Message.obtain(activity.handler, 4102, bitmap).sendToTarget();
        activity.handler.sendEmptyMessage(4099);
    }

}
