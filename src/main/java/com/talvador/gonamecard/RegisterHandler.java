/*
 * Applies registration outcomes on the handler's thread. 100 shows the error in obj, reloads the
 * captcha and clears its input. 101 replaces the progress bar with the fetched captcha. 102 logs
 * in, opens account management and finishes. 103 shows the launcher icon in place of a captcha
 * that could not be fetched.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.util.Util;

final class RegisterHandler extends Handler{
	final RegisterActivity activity;
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			String errorMsg = (String) msg.obj;
			activity.showErrorDialog(errorMsg);
			activity.loadCaptchaImage();
			if (activity.securityCodeInput != null) {
				activity.securityCodeInput.setText("");
			}
			break;
		case 101:
			activity.progressBar.setVisibility(View.GONE);
			// SecurityCodeLoader sets captchaDrawable before it sends 101, so the drawable is
			// already in place when this runs.
			activity.captchaImage.setImageDrawable(activity.captchaDrawable);
			activity.captchaImage.setVisibility(View.VISIBLE);
			break;
		case 102:
			activity.dismissDialog();
			Util.showToast(activity, R.string.register_success);
			/**
			 * since register success, login to server
			 */
			AccountCache.loginToServer(activity);
			Intent intent = new Intent(activity, AccountManagementActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 103:
			activity.progressBar.setVisibility(View.GONE);
			activity.captchaImage.setImageResource(R.drawable.ic_launcher);
			activity.captchaImage.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}
}
