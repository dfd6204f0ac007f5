/*
 * Dialog button handler that opens LoginActivity from the NearbyAdapter's fragment and then
 * dismisses the dialog; the fragment must be attached, since its activity is the Intent's context.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginClickListener implements DialogInterface.OnClickListener {
	final NearbyAdapter owner;

	LoginClickListener(NearbyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.fragment.getActivity(), LoginActivity.class);
		owner.fragment.startActivity(intent);
		dialog.dismiss();
	}
}
