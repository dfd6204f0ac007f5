/*
 * Dismisses the dialog that delivered the click, whichever button index arrives in which; the
 * NearbyAdapter is only held as owner.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final NearbyAdapter owner;

	DismissDialogListener(NearbyAdapter activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
