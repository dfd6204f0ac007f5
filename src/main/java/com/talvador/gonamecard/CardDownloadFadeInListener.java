/*
 * Animation listener for the slide panel's fade-in: when the animation ends, it leaves the panel
 * visible and schedules its slide-out.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.animation.Animation;

final class CardDownloadFadeInListener implements Animation.AnimationListener {

    final CardDownloadActivity activity;

    CardDownloadFadeInListener(CardDownloadActivity cardDownloadActivity) {
        activity = cardDownloadActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.slidePanel.setVisibility(View.VISIBLE);
        // Four seconds after the fade-in ends, CardDownloadHandler receives 4098 and calls
        // slidePanelOut.
        activity.handler.sendEmptyMessageDelayed(4098, 4000L);
        activity.slidePanel.clearAnimation();
    }

}
