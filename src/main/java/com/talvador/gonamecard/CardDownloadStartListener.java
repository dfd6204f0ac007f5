/*
 * Forwards a click to CardDownloadActivity.loadSnapshot; the clicked view itself is ignored.
 */
package com.talvador.gonamecard;

import android.view.View;

final class CardDownloadStartListener implements View.OnClickListener {

	final CardDownloadActivity activity;

	CardDownloadStartListener(CardDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.loadSnapshot();
	}

}
