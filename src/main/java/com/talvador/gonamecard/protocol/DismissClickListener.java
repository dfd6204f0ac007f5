/*
 * Handles the update dialog's later button. The dismissed flag it sets stops a later status-2
 * reply from opening the notice dialog.
 */
package com.talvador.gonamecard.protocol;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final UpdateHandler owner;
	DismissClickListener(UpdateHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.checker.updateDialog.isShowing()) {
		    owner.checker.dismissed = true;
			owner.checker.dismissUpdateDialog();
		}
	}
}
