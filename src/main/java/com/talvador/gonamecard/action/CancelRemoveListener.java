/*
 * Cancel button handler for the card removal dialog; it only dismisses the dialog and leaves the
 * card untouched.
 */
package com.talvador.gonamecard.action;

import android.app.Dialog;
import android.view.View;

final class CancelRemoveListener implements View.OnClickListener {
	final RemoveCardAction owner;
	final Dialog dialog;

	CancelRemoveListener(RemoveCardAction removeCardAction,
			Dialog dialog) {
		this.owner = removeCardAction;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
