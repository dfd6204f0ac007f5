package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.util.Util;

/**
 * Maps each what code to one dialog or toast on the login screen, and ignores unknown codes.
 */
final class LoginActivityHandler extends Handler {
	final LoginActivity activity;

	LoginActivityHandler(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 100: {
				activity.dismissDialog();
				String errorMsg = (String) msg.obj;
				activity.showErrorDialog(errorMsg);
				break;
			}
		    case 101:
                Util.showToast(activity, R.string.msg_username_empty);
                break;
            case 102:
                Util.showToast(activity, R.string.msg_password_empty);
                break;
		    case 103:
                activity.showLoadingDialog();
                break;
			// A null URI only closes the loading dialog. Otherwise the response is handled without
			// dismissing the dialog here.
			case 104: {
				String uri = (String) msg.obj;
				if (uri != null) {
					activity.handleLoginResponse(uri);
				} else {
					activity.dismissDialog();
				}
				break;
			}
		    case 105: {
                activity.dismissDialog();
                String message = (String) msg.obj;
                activity.showServerError(message);
                break;
		    }
            case 107:
                Util.showToast(activity, R.string.msg_linkedin_token_expired);
                break;
            case 108:
                Util.showToast(activity, R.string.msg_linkedin_synchronize_failed);
                break;
		}
	}
}
