/*
 * Click on the card snapshot in the download screen: in landscape it slides the activity's panel
 * in, and in any other orientation the click does nothing.
 */
package com.talvador.gonamecard;

import android.content.res.Configuration;
import android.view.View;

final class CardDownloadSnapshotClickListener implements View.OnClickListener {

	final CardDownloadActivity activity;

	CardDownloadSnapshotClickListener(CardDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.slidePanelIn();
		}
	}
}
