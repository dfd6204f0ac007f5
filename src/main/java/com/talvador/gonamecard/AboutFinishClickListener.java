/*
 * Click handler that closes the About screen it was built with; it holds that activity only so a
 * click can finish it.
 */
package com.talvador.gonamecard;

import android.view.View;

final class AboutFinishClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFinishClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the About screen on any click of this view.
        this.activity.finish();
    }
}
