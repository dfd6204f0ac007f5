/*
 * Runs the registration request and reports its outcome through the activity. On success it builds
 * a GoNamecardAccount of type 3 from the given account, the password and the returned GG info,
 * saves it, and sends 102 to the activity's handler. On failure it maps the server's leading error
 * code to a message string and calls reportException.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.account.RegisterBase;
import com.talvador.gonamecard.account.RegisterPassport;
import com.talvador.net.ResponseListener;

/**使用指定的邮箱地址、密码及验证码向服务器注册。*/
final class RegisterRunnable implements Runnable {
	final RegisterActivity activity;
	final String account;
	final String password;
	final String name;
	final ResponseListener listener;
	RegisterRunnable(RegisterActivity activity, String account, String password, String name, ResponseListener listener) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.name = name;
		this.listener = listener;		
	}
	@Override
	public void run() {
		RegisterPassport register = new RegisterPassport(activity, account, password,
				name, listener);
		RegisterBase.RegisterResult registerResult = register.getRegisterResult();
		if (registerResult != null) {
			if (registerResult.mIsSuccess) {
				GoNamecardAccount goAccount = new GoNamecardAccount();
				goAccount.mAccount = account;
				goAccount.mAccountName = account;
				goAccount.mAccountType = 3;
				goAccount.mGGId = registerResult.mGGInfo;
				goAccount.mPassword = password;
				
				// A null or blank account is not remembered as the last login, but the account
				// object is still saved.
				if (account != null && !account.trim().equals("")) {
					PreferenceManage.getInstance().putString("Login_Account_Save", account);
				}
				AccountCache.saveAccount(activity, goAccount);
				activity.messageHandler.sendEmptyMessage(102);
			} else {
				String errorMsg = registerResult.mMsg;
				// The message must begin with a number followed by a colon, for example "405:..."
				// gives 405; a message without them makes this line throw instead of reporting.
				int errorCode = Integer.valueOf(errorMsg.substring(0, errorMsg.indexOf(":")));
				int resourceId;
				switch (errorCode) {
				case 401:
					resourceId = R.string.registration_dialog_message_error401;
					break;
				case 402:
					resourceId = R.string.registration_dialog_message_error402;
					break;
				case 405:
					resourceId = R.string.registration_dialog_message_error405;
					break;
				case 404:
					resourceId = R.string.registration_dialog_message_error404;
					break;
				case 406:
					resourceId = R.string.registration_dialog_message_error406;
					break;
				// Unknown codes, such as 403, fall back to the 401 message.
				default:
					resourceId = R.string.registration_dialog_message_error401;
					break;
				}					
				activity.reportException(new Exception(activity.getString(resourceId)));
			}
		} else {
			// A null result is reported with the same 401 message as an unknown error code.
			activity.reportException(new Exception(activity.getString(R.string.registration_dialog_message_error401)));
		}
		
	}

}
