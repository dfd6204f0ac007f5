package com.talvador.gonamecard;

import android.view.View;

class ReceiveCardHideRunnable implements Runnable {
	final ReceiveCardManageActivity activity;
    ReceiveCardHideRunnable(final ReceiveCardManageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The hint is hidden only if pendingIndex is still 0 when this runs.
        if(activity.pendingIndex == 0) {
        	activity.hintTextView.setVisibility(View.INVISIBLE);
        }
    }
}
