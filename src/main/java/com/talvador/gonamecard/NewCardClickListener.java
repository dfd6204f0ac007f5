/*
 * Dialog button handler that starts NewCardActivity through the NearbyAdapter's fragment, using
 * the fragment's activity as context, then closes the dialog.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class NewCardClickListener implements DialogInterface.OnClickListener {
	final NearbyAdapter owner;

	NewCardClickListener(NearbyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.fragment.getActivity(),
				NewCardActivity.class);
		owner.fragment.startActivity(intent);
		dialog.dismiss();
	}
}
