/*
 * Runs on the main thread and turns the numbered messages from the page callbacks and the worker
 * runnables into screen changes. Messages 4100 and 4102 both end the activity.
 */
package com.talvador.gonamecard.oauth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvador.gonamecard.AccountManagementActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.util.Util;

/**
 * UI handler of the third-party login: 4097 page started, 4098 page finished or failed, 4099 load the
 * provider's page (obj), 4100 error, 4101 callback reached, 206 Facebook user read, 4102 registered.
 */
final class ThirdpartyLoginHandler extends Handler {
	final ThirdpartyLoginActivity activity;

	ThirdpartyLoginHandler(ThirdpartyLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4097:
			activity.showLoadingDialog(R.string.thirdparty_login_linking);
			break;
		case 4098:
			activity.dismissDialog();
			break;
		case 4099:
			// The web view has to be driven from the main thread, which is why the worker passes
			// the address here.
			activity.webView.loadUrl((String) msg.obj);
			break;
		case 4100:
			// Errors arriving after the screen has closed are dropped.
			if (!activity.isFinishing()) {
				activity.dismissDialog();
				Util.showToast(activity, R.string.thirdparty_login_failed);
				activity.finish();
			}
			break;
		case 4101:
			// The page is hidden and the dialog shown before the token exchange starts on its own
			// thread.
			activity.webView.setVisibility(View.GONE);
			activity.showLoadingDialog(R.string.thirtparty_loging);
			new Thread(new AccessTokenRunnable(activity)).start();
			break;
		case 206:
			// Registers the account the activity already holds, here on the main thread.
			activity.registerAccount(activity.account);
			break;
		case 4102:
			activity.dismissDialog();
			// Runs after registerAccount has cached the account.
			AccountCache.loginToServer(activity);
			Util.showToast(activity, R.string.login_success);
			activity.startActivity(new Intent(activity, AccountManagementActivity.class));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
