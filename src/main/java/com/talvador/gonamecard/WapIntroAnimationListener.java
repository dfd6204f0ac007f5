/*
 * When the guide animation in WapCardActivity ends, hides the guide layout, writes FIRST_IN_WAP as
 * false to preferences and clears guideShowing. Start and repeat events are ignored.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.animation.Animation;

final class WapIntroAnimationListener implements Animation.AnimationListener {

	final WapCardActivity owner;

	WapIntroAnimationListener (WapCardActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.guideLayout.clearAnimation();
		owner.guideLayout.setVisibility(View.GONE);
		PreferenceManage.getInstance().putBoolean("FIRST_IN_WAP", false);
		owner.guideShowing = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}

	@Override
	public void onAnimationStart(Animation animation) 
	{

	}
}
