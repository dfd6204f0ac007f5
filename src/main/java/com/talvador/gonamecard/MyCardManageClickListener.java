package com.talvador.gonamecard;

import android.view.View;

final class MyCardManageClickListener implements android.view.View.OnClickListener {
	final MyCardManageActivity activity;

    MyCardManageClickListener(final MyCardManageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Clicks act only while the share prompt is visible, calling toggleSharePrompt(true).
     */
    public void onClick(View view) {
        if (activity.sharePromptVisible) {
        	activity.toggleSharePrompt(true);
        }
    }
}
