/*
 * Calls requestLayout on ReceiveCardManageActivity's operationPanel at the end of whichever
 * animation it is attached to; start and repeat do nothing.
 */
package com.talvador.gonamecard;

import android.view.animation.Animation;

/**
 * 布局动画当动画结束之后请求重新布局，内容发生变化之后重新布局
 * 
 */
final class RequestLayoutAnimationListener implements Animation.AnimationListener {

	final ReceiveCardManageActivity activity;

	RequestLayoutAnimationListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.operationPanel.requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
