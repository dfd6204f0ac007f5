/*
 * Registers an account through plain HTTP GET requests to the configured server address.
 * GetSecurityCode fetches the captcha image first. getRegisterResult then sends the account,
 * password and typed code as query parameters and parses the JSON reply. Both calls go through the
 * static synchronized get, so they run one at a time on the same client.
 */
package com.talvador.gonamecard.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.R;
import com.talvador.net.NetUtil;
import com.talvador.net.ResponseListener;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 使用邮箱、密码及验证码在账号服务器注册。The captcha and the registration share one static
 * client, so the captcha cookie set by the first comes back with the second.
 */
public class RegisterPassport extends RegisterBase {

	/**
	 * Created on first use and shared by all instances for the life of the process.
	 */
	private static HttpClient httpClient = null;

	private final String account;
	private final String password;
	private final String code;

	public RegisterPassport(Context context, String account, String password, String code,
			ResponseListener listener) {
		super(context, listener);
		this.account = account;
		this.password = password;
		this.code = code;
	}

	/**
	 * GETs url with the shared client; the body, or an exception for any status but 200.
	 */
	private static synchronized byte[] get(Context context, String path) throws Exception {
		// The client is created lazily under the class lock, so two threads cannot each build one.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			NetUtil.setDefaultTimeout(httpClient);
		}
		String url = "http://" + context.getString(R.string.server_address) + path;
		HttpResponse response = httpClient.execute(new HttpGet(url));
		// The body is read before the status is checked, so the entity is consumed even when the
		// call then throws.
		byte[] body = EntityUtils.toByteArray(response.getEntity());
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new Exception("Exception_Type_Connect_Server_Failed");
		}
		return body;
	}

	/**
	 * 获取验证码图片; null when it cannot be loaded. It has no context of its own, so it uses the
	 * one the preferences are bound to.
	 */
	public static Drawable GetSecurityCode() {
		Context context = PreferenceManage.getInstance().getContext();
		// Without a context the server address cannot be read, so no request is made.
		if (context == null) {
			return null;
		}
		try {
			byte[] data = get(context, "/JsonApi/Captcha.aspx");
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// decodeByteArray gives null for data that is not an image, and that null is passed
			// on.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reply {"msg":"code:text","ggInfo":"{\"ID\":\"...\"}"}; ggInfo is "null" on failure.
	 */
	@Override
	public RegisterBase.RegisterResult getRegisterResult() {
		try {
			// Each value is URL-encoded as UTF-8, so a password "p&q w" is sent as p%26q+w and
			// cannot break the query.
			String path = "/JsonApi/Register.aspx?FT_USER_NAME=" + URLEncoder.encode(account, "UTF-8")
					+ "&FT_USER_PASS=" + URLEncoder.encode(password, "UTF-8")
					+ "&FT_CAPTCHA=" + URLEncoder.encode(code, "UTF-8");
			JSONObject json = new JSONObject(new String(get(context, path), "UTF-8"));
			RegisterBase.RegisterResult result = new RegisterBase.RegisterResult();
			result.mMsg = json.getString("msg");
			String ggInfo = json.getString("ggInfo");
			// Success is judged only by ggInfo. mMsg is kept either way for the caller to show.
			result.mIsSuccess = !"null".equals(ggInfo);
			if (result.mIsSuccess) {
				// ggInfo holds nested JSON text that is parsed a second time; an ID of 42 inside
				// it gives mGGInfo 42.
				result.mGGInfo = new JSONObject(ggInfo).getString("ID");
			}
			return result;
		} catch (Exception e) {
			// A missing field, a bad status or an encoding error also ends here, and the caller
			// gets null instead of a result.
			listener.handleException(e);
			return null;
		}
	}
}
