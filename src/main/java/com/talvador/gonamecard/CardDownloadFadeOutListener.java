/*
 * Animation listener for the slide panel's fade-out: when the animation ends, it hides the panel
 * with INVISIBLE, which keeps its layout space, and clears the finished animation.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.animation.Animation;

final class CardDownloadFadeOutListener implements Animation.AnimationListener {
    
    final CardDownloadActivity activity;
    
    CardDownloadFadeOutListener(CardDownloadActivity cardDownloadActivity) {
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
        activity.slidePanel.setVisibility(View.INVISIBLE);
        activity.slidePanel.clearAnimation();
    }

}
