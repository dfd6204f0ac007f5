/*
 * When the card-management share prompt animation ends, hides the prompt view, stores true under
 * SHOW_SHARE_PROMPT, and clears the activity's visible flag.
 */
package com.talvador.gonamecard;

import android.view.animation.Animation;

final class SharePromptAnimationListener implements Animation.AnimationListener {
    final MyCardManageActivity activity;

    SharePromptAnimationListener(MyCardManageActivity myCardManageActivity) {
        this.activity = myCardManageActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is detached before the prompt is set to GONE (8).
        this.activity.sharePromptView.clearAnimation();
        this.activity.sharePromptView.setVisibility(8);
        // The stored value is true, the opposite sense of FIRST_DIY in the editor's intro
        // listener.
        PreferenceManage.getInstance().putBoolean("SHOW_SHARE_PROMPT", true);
        this.activity.sharePromptVisible = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
