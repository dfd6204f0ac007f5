/*
 * When the editor's first-run intro animation ends, hides the intro overlay, records in
 * preferences that the intro has run, and clears the activity's showing flag.
 */
package com.talvador.gonamecard;

import android.view.animation.Animation;

final class FirstDiyAnimationListener implements Animation.AnimationListener {
    final DiyNameCardActivity activity;

    FirstDiyAnimationListener(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is detached before the overlay is set to GONE (8).
        this.activity.introOverlay.clearAnimation();
        this.activity.introOverlay.setVisibility(8);
        // Writing false under FIRST_DIY persists that the intro has already played.
        PreferenceManage.getInstance().putBoolean("FIRST_DIY", false);
        this.activity.introShowing = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
