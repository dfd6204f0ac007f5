/*
 * Handles the notice dialog's no-notice button: it stores false under the Key_Keep_Notice
 * preference, which isNoticeUpdate then reads, and closes the dialog.
 */
package com.talvador.gonamecard.protocol;

import android.view.View;

final class NoticeDisableClickListener implements View.OnClickListener {
	
	final UpdateHandler owner;
	NoticeDisableClickListener(UpdateHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.checker.setNoticeUpdate(false);
		owner.checker.dismissNoticeDialog();
	}
}
