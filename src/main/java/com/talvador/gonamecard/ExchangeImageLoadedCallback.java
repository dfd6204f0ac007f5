package com.talvador.gonamecard;

import android.graphics.Bitmap;

import com.talvador.gonamecard.card.AsyncImageLoader;

final class ExchangeImageLoadedCallback implements AsyncImageLoader.ImageLoadedCallback {
	final ExchangeApplicationActivity activity;

    ExchangeImageLoadedCallback(ExchangeApplicationActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the snapshot view keeps whatever it showed before.
     */
    public void imageLoadFailed(int code, String url) {
    }

    /**
     * Posts the bitmap as message 100 so the handler sets it on snapshotView.
     */
    public void imageLoaded(String imageUrl, Bitmap bitmap) {
        activity.handler.obtainMessage(100, bitmap).sendToTarget();
    }
}
