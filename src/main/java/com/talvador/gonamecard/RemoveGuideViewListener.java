/*
 * When the guide's animation ends, detaches guideLayout from rootLayout, stores FIRST_IN_RM as
 * false and clears guideShowing.
 */
package com.talvador.gonamecard;

import android.view.animation.Animation;

/**
 * 移除指导页的动画监听器
 * 
 */
final class RemoveGuideViewListener implements Animation.AnimationListener {

	final ReceiveCardManageActivity activity;

	RemoveGuideViewListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.guideLayout.clearAnimation();
		activity.rootLayout.removeView(activity.guideLayout);
		// The field is nulled after removal, so other code must check guideLayout before using it.
		activity.guideLayout = null;

		// 保存不是第一次进入名片夹
		PreferenceManage.getInstance().putBoolean("FIRST_IN_RM", false);
		activity.guideShowing = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
