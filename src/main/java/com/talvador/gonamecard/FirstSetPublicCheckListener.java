/*
 * Stores the inverse of the checkbox under KEY_FIRST_SET_PUBLIC in preferences: checked writes
 * false, and unchecked writes true.
 */
package com.talvador.gonamecard;

import android.widget.CompoundButton;

final class FirstSetPublicCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final MyCardManageActivity activity;

	FirstSetPublicCheckListener (MyCardManageActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			PreferenceManage.getInstance().putBoolean("KEY_FIRST_SET_PUBLIC", false);
		}
		else {
			PreferenceManage.getInstance().putBoolean("KEY_FIRST_SET_PUBLIC", true);
		}
	}
}
