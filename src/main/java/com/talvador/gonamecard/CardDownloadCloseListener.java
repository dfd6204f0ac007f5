/*
 * Click listener that closes the card download screen by calling finish on the activity it holds.
 */
package com.talvador.gonamecard;

import android.view.View;

final class CardDownloadCloseListener implements View.OnClickListener {

    final CardDownloadActivity activity;

    CardDownloadCloseListener(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
