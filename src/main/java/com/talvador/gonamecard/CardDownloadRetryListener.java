/*
 * Click handler bound to one CardDownloadActivity that hands every click straight to the
 * activity's startDownloadTask and keeps no other state.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * The retry button starts the download task again.
 */
final class CardDownloadRetryListener implements View.OnClickListener {

    final CardDownloadActivity activity;

    CardDownloadRetryListener(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownloadTask();
    }
 
}
