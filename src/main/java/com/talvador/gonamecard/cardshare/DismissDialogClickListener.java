/*
 * Click listener that only dismisses the dialog it was given; the stored activity is not used by
 * onClick.
 */
package com.talvador.gonamecard.cardshare;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	DismissDialogClickListener(final BumpModifyActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	final BumpModifyActivity activity;
	final Dialog dialog;
	
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
