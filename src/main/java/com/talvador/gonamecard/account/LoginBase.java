/*
 * Performs a blocking name and password login by HTTP GET to the server address from resources.
 * Failures go to the listener, and the reply body goes to the caller.
 */
package com.talvador.gonamecard.account;

import android.content.Context;

import com.talvador.gonamecard.R;
import com.talvador.net.NetUtil;
import com.talvador.net.ResponseListener;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 账号密码登录 (account type 3) against the account server.
 */
public class LoginBase {
	private final Context context;
	private final String name;
	private final String password;
	private final ResponseListener listener;

	public LoginBase(Context context, int type, String name, String password,
			ResponseListener listener) {
		this.context = context;
		this.name = name;
		this.password = password;
		this.listener = listener;
	}

	/**
	 * Blocks, so it runs off the main thread. Gives the server's reply as is:
	 * {"msg":"code:text","ggInfo":"{\"ID\":\"...\"}"}, with ggInfo "null" when the login is refused.
	 * A network failure goes to the listener and gives null.
	 */
	public String getResponse() {
		try {
			// Name and password are URL-encoded as UTF-8, so spaces, & or = in them cannot break
			// the query. For example, the name "a b" is sent as a+b.
			String url = "http://" + context.getString(R.string.server_address)
					+ "/JsonApi/Login.aspx?FT_USER_NAME=" + URLEncoder.encode(name, "UTF-8")
					+ "&FT_USER_PASS=" + URLEncoder.encode(password, "UTF-8");
			HttpClient client = new DefaultHttpClient();
			NetUtil.setDefaultTimeout(client);
			HttpResponse response = client.execute(new HttpGet(url));
			// The body is read before the status check, so the entity is consumed in both cases. A
			// status other than 200 is then turned into an exception for the listener.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new Exception("Exception_Type_Connect_Server_Failed");
			}
			return body;
		} catch (Exception e) {
			listener.handleException(e);
			return null;
		}
	}
}
