/*
 * Turns the domain-change status code into UI feedback; it always hides progress first, then shows
 * one toast per status. Status 1 also saves the new domain URL to AccountCache and broadcasts
 * ACTION_CHANGE_DOMAIN_SUCCESS, which DomainChangeReceiver forwards to the account screen as
 * message 4357. It then closes the activity. Codes it does not know show the generic failure
 * toast.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.CardDomain;
import com.talvador.gonamecard.util.Util;

final class ChangeDomainHandler extends Handler {

	final ChangeDomainActivity activity;

	ChangeDomainHandler(ChangeDomainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgress();
		switch (msg.what) {
		case 0:
			Util.showToast(activity, R.string.text_net_exception);
			break;
		case 1:
			Util.showToast(activity, R.string.text_change_domain_suc);
			CardDomain oldDomain = new CardDomain();
			oldDomain.mDomain = "http://" + activity.getString(R.string.server_address) + "/site/" + activity.domain;
			oldDomain.mIsDefaultDomain = false;
			AccountCache.saveDomain(activity, oldDomain);			
			Intent change = new Intent(
					AccountManagementActivity.ACTION_CHANGE_DOMAIN_SUCCESS);
			activity.sendBroadcast(change);
			activity.finish();
			break;
		case 2:
			Util.showToast(activity, R.string.text_request_param_error);
			break;
		case 3:
			Util.showToast(activity, R.string.text_user_not_exist);
			break;
		case 4:
			Util.showToast(activity, R.string.text_domain_invalid);
			break;
		case 5:
			Util.showToast(activity, R.string.text_domain_len_limit);
			break;
		default:
			Util.showToast(activity, R.string.text_change_domain_fail);
			break;
		}
	}

}
