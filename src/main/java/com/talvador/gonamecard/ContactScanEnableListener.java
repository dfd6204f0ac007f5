/*
 * On click, turns contact scanning on, saves the flag under allow_to_scan_contacts in preferences,
 * then refreshes the fragment.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ContactScanEnableListener implements View.OnClickListener {
	final SquareContactPushFragment fragment;

	ContactScanEnableListener(SquareContactPushFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.allowScanContacts = true;
		PreferenceManage.getInstance().putBoolean("allow_to_scan_contacts", fragment.allowScanContacts);
		fragment.refresh();
	}
}
