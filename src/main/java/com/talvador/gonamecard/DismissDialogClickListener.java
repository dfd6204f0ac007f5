/*
 * Dialog button handler that dismisses the dialog it was clicked in, for any button index.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final NearbyAdapter owner;

	DismissDialogClickListener(NearbyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
