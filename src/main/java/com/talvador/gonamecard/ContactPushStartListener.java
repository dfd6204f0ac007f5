package com.talvador.gonamecard;

import android.view.View;

final class ContactPushStartListener implements View.OnClickListener {
	final SquareContactPushFragment fragment;

	ContactPushStartListener(SquareContactPushFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Sends 4099 through the fragment's handler, so the next snapshot page loads in ContactPushHandler.
	 */
	public void onClick(View v) {
		// 4098: the footer is still loading
		if (this.fragment.footerView.getStatus() != 4098)
			fragment.uiHandler.sendEmptyMessage(4099);
	}
}
