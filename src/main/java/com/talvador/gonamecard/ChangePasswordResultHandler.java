/*
 * Handles password-change result messages, each handled code first dismissing the activity's
 * progress. Code 100 shows success, stores the new password in the cached account and closes the
 * activity; 101 shows the failure text; 200 shows msg.obj as an error string.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.util.Util;

final class ChangePasswordResultHandler extends Handler {
	final ChangePasswordActivity activity;
	
	ChangePasswordResultHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 100:
			activity.dismissProgress();
			
			Util.showToast(activity, R.string.change_password_ok);
			GoNamecardAccount goAccount = AccountCache.getAccount(activity);
			// The password is reread from newPasswordInput, so that field must still hold the
			// submitted value when this message arrives.
			goAccount.mPassword = activity.newPasswordInput.getText().toString();
			AccountCache.saveAccount(activity, goAccount);
			
			activity.finish();
			
			break;
		case 101:
			activity.dismissProgress();
			
			Util.showToast(activity, R.string.change_password_fail);
			
			break;
		case 200:
			activity.dismissProgress();
			
			String error = (String) msg.obj;
			Util.showToast(activity, error);

			break;
		}
	}
}
