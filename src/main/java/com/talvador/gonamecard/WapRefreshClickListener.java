/*
 * Click handler that dismisses WapCardActivity's guide, passing true, only while the guide is
 * showing.
 */
package com.talvador.gonamecard;

import android.view.View;

final class WapRefreshClickListener implements View.OnClickListener {

	final WapCardActivity owner;

	WapRefreshClickListener (WapCardActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.guideShowing) {
			owner.dismissGuide(true);
		}
	}
}
