package com.talvador.gonamecard;

import android.view.View;

final class DiyNameCardClickListener implements View.OnClickListener {
	final DiyNameCardActivity activity;
	
    DiyNameCardClickListener(final DiyNameCardActivity activity) {
        super();
        this.activity = activity;
    }
    /**
     * A click here hides the intro, but only while it is showing.
     */
    public void onClick(View view) {
        if (activity.introShowing) {
        	activity.hideIntro(true);
        }
    }
}
