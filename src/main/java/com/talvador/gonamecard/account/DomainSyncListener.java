/*
 * Handles the server reply to a domain request. When infotype is 1, it saves the domain locally
 * and broadcasts success. Any other infotype, a read failure or a request exception broadcasts
 * failure instead. The header and ender checks only log, so parsing goes on even when the header
 * is rejected.
 */
package com.talvador.gonamecard.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvador.gonamecard.AccountManagementActivity;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class DomainSyncListener implements ResponseListener {
	final Context context;

	DomainSyncListener(Context context) {
		this.context = context;
	}

	@Override
	public void handleData(DataInputStream dis) {
		if (!NetProtocol.analysisHeader(dis)) {
			Log.i("TEST", "analysisHeader failed");
		}

		try {
			dis.readInt();
			dis.readInt();

			int infotype = dis.readInt();
			String domain = dis.readUTF();
			int state = dis.readInt();
			String msg = dis.readUTF();
			Log.i("TEST", "setDomain msg = " + msg);
			// A state of 0 stores the domain as not default; any other state marks it as the
			// default.
			if (infotype == 1) {
				// save domain to local
				CardDomain carddomain = new CardDomain();
				carddomain.mDomain = domain;
				if (state == 0) {
					carddomain.mIsDefaultDomain = false;
	            } else {
	            	carddomain.mIsDefaultDomain = true;
	            }
				AccountCache.saveDomain(context, carddomain);
				
				// 发送广播更新底部名片夹显示的网址
				Intent intent = new Intent();
				intent.setAction(AccountManagementActivity.ACTION_GET_DOMAIN_SUCCESS);
				context.sendBroadcast(intent);
			} else {
				// 发送广播到我的名片，查询网址
				Intent intent = new Intent(AccountManagementActivity.ACTION_GET_DOMAIN_FAIL);
				context.sendBroadcast(intent);
			}

		} catch (IOException e) {
			// Failure is broadcast here too, so a malformed reply still ends with a fail
			// broadcast.
			e.printStackTrace();
			// 发送广播到我的名片，查询网址
			Intent intent = new Intent(AccountManagementActivity.ACTION_GET_DOMAIN_FAIL);
			context.sendBroadcast(intent);
		}

		if (!NetProtocol.analysisEnder(dis)) {
			Log.i("TEST", "analysisEnd failed");
		}
	}

	@Override
	public void handleException(Exception exception) {
		// 发送广播到我的名片，查询网址
		Intent intent = new Intent(AccountManagementActivity.ACTION_GET_DOMAIN_FAIL);
		context.sendBroadcast(intent);
	}
}
