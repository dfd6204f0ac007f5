package com.talvador.gonamecard;

import android.view.View;

/**
 * The retry button starts the download task again.
 */
final class CardDownloadRetryListener2 implements View.OnClickListener {

    final CardDownloadActivity activity;

    CardDownloadRetryListener2(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownloadTask();
    }
 
}
