/*
 * When any animation it listens to ends, clears the animation set on ReceiveCardManageActivity's
 * indexView; start and repeat callbacks do nothing.
 */
package com.talvador.gonamecard;

import android.view.animation.Animation;

/**
 * 清除动画资源
 * 
 */
final class ClearAnimationListener implements Animation.AnimationListener {

	final ReceiveCardManageActivity activity;

	ClearAnimationListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.indexView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
