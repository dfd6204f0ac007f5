/*
 * Performs a password change as a Runnable. It checks the network type, builds a GET URL carrying
 * the account id and both URL-encoded passwords, and sends it through the activity's shared HTTP
 * client. It then passes either the response body or an Exception with a fixed message to the
 * activity's handlers.
 */
package com.talvador.gonamecard;

import android.net.Uri;
import android.util.Log;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.net.NetUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

final class ChangePasswordRequest implements Runnable {

	final ChangePasswordActivity activity;
	final String oldPassword;
	final String newPassword;

	ChangePasswordRequest(ChangePasswordActivity activity, String oldPassword,
			String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		// 判断网络是否可用
		int netType = NetUtil.getNetType(activity);
		// For type 2 a proxy is set on the activity's client before it is used, and for -1 the
		// activity gets a not-connected error.
		if (netType == 2) {
			NetUtil.setProxy(activity, activity.httpClient);
		} else if (netType == -1) {
			Exception e = new Exception("Exception_Type_Net_Not_Connected");
			activity.handleError(e);
		}
		
		// 拼接修改密码的请求地址
		String passUrl = "http://" + activity.getString(R.string.server_address) + "/JsonApi/PassChange.aspx?FT_USER_GGID="
				+ AccountCache.getAccount(activity).mGGId
				+ "&FT_USER_OLDPASS=" + Uri.encode(oldPassword)
				+ "&FT_USER_NEWPASS=" + Uri.encode(newPassword);
		// Uri.encode above keeps characters such as & or = inside their own query values instead
		// of splitting the query string.
		HttpResponse response;
		try {
			HttpGet request = new HttpGet(passUrl);
			response = activity.httpClient.execute(request);

			int statusCode = response.getStatusLine().getStatusCode();
			Log.i("TEST", "statusCode = " + statusCode);

			// Only status 200 with a non-null entity reaches handleResponse; a 200 without a body
			// calls neither handler.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String ret = EntityUtils.toString(entity);

					activity.handleResponse(ret);
				}

			} else {
				Log.i("TEST", "Connected Server Failed, Error Code is "
						+ statusCode);
				Exception e = new Exception(
						"Exception_Type_Connect_Server_Failed");
				activity.handleError(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from executing or reading the response becomes the same
			// connect-server-failed message used for a non-200 status.
			e = new Exception("Exception_Type_Connect_Server_Failed");
			activity.handleError(e);
		}
	}
}
