/*
 * On click, refreshes the fragment again, but only when contact scanning has already been allowed.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ContactScanRetryListener implements View.OnClickListener {
	final SquareContactPushFragment fragment;

	ContactScanRetryListener(SquareContactPushFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (this.fragment.allowScanContacts)
			fragment.refresh();
	}
}
