/*
 * Handles the server reply to an account sync by reading its fields in stream order. It updates
 * the cached ggid and card domain, and parses an attached card when its length is positive. A
 * domain in the reply is saved and announced by broadcast, while an empty domain starts a separate
 * fetch of the domain from the network. A card version error is shown as a toast only when the
 * context is an Activity.
 */
package com.talvador.gonamecard.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvador.gonamecard.AccountManagementActivity;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.gonamecard.resource.CardParserException;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class AccountSyncListener implements ResponseListener {
	final Context context;

	AccountSyncListener(Context context) {
		this.context = context;
	}

	@Override
	public void handleData(DataInputStream dis) {
		if (!NetProtocol.analysisHeader(dis)) {
			Log.i("TEST", "analysisHeader failed");
		}

		// Reads must follow the reply layout exactly; the ints, long and string whose values are
		// dropped are read only to move the stream forward.
		try {
			dis.readInt();
			dis.readInt();
			dis.readInt();

			String ggid = dis.readUTF();
			GoNamecardAccount account = AccountCache.getAccount(context);
			// The cache is written only when the ggid differs from the stored one.
			if (!ggid.equals(account.mGGId)) {
				account.mGGId = ggid;
				AccountCache.saveAccount(context, account);
			}
            
			
			dis.readLong();

			int infotype = dis.readInt();
			String domain = dis.readUTF();
			if (!"".equals(domain)) {
				CardDomain carddomain = new CardDomain();
				// An infotype of 1 stores the domain as the default one; any other value stores it
				// as not default.
				if (infotype == 1) {
					carddomain.mIsDefaultDomain = true;
				} else {
					carddomain.mIsDefaultDomain = false;
				}
				carddomain.mDomain = domain;
				AccountCache.saveDomain(context, carddomain);
				// 发送广播更新底部名片夹显示的网址
				Intent intent = new Intent(
						AccountManagementActivity.ACTION_GET_DOMAIN_SUCCESS);
				context.sendBroadcast(intent);
			} else {
				// 没有网址时调用获取网址的接口
				AccountCache.getDomainFromNet(context);
			}

			dis.readUTF();

			int len = dis.readInt();
			if (len > 0) {
				if (NetProtocol.analysisCard(context, dis, true) != null) {
					Log.i("TEST", "update defaultCard Success");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (CardParserException e) {
			e.printStackTrace();
			// The toast must run on the UI thread, which needs an Activity; other contexts only
			// print the trace.
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new VersionErrorToast(this,
						e));
			}
		}

		if (!NetProtocol.analysisEnder(dis)) {
			Log.i("TEST", "analysisEnd failed");
		}

	}

	@Override
	public void handleException(Exception exception) {
		exception.printStackTrace();
	}

}
