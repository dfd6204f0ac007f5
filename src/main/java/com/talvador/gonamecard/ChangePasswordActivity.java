/*
 * Lets the user change a password by typing the old password, the new one and a confirmation.
 * initViews, called from onCreate, binds the views to their click listeners and builds one
 * HttpClient with NetUtil's default timeout. submitPassword runs a ChangePasswordRequest on its
 * own thread. handleResponse turns a server reply into a Handler message, and handleError does the
 * same for an exception. Each message is posted to ChangePasswordResultHandler as successCode,
 * wrongPasswordCode or errorCode, and an error message carries its display text in obj.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.net.NetUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {
	private ImageView backButton = null;
	EditText oldPasswordInput = null;
	EditText newPasswordInput = null;
	EditText confirmPasswordInput = null;
	private Button submitButton = null;
	private Button resetButton = null;
	private final String passwordChangeUrl = "https://passport.service.example/JsonApi/PassChange.aspx";
	private HttpParams httpParams = null;
	HttpClient httpClient = null;
	private Dialog progressDialog = null;
	private final String ggidKey = "FT_USER_GGID";
	private final String oldPassKey = "FT_USER_OLDPASS";
	private final String newPassKey = "FT_USER_NEWPASS";
	/**
	 * successCode, wrongPasswordCode and errorCode are the Handler's "what" values.
	 * requestSuccessCode and httpForbiddenCode are compared against the number the server puts in
	 * "msg". successCode and requestSuccessCode are both 100 but belong to these two separate code
	 * sets.
	 */
	private final int successCode = 100;
	private final int wrongPasswordCode = 101;
	private final int errorCode = 200;
	private Handler handler = new ChangePasswordResultHandler(this);
	private final int requestSuccessCode = 100;

	private final int httpBadRequestCode = 400;
	private final int httpForbiddenCode = 403;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this));
		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
		submitButton = (Button) findViewById(R.id.submit_change_password);
		submitButton
				.setOnClickListener(new ChangePasswordSubmitListener(this));
		resetButton = (Button) findViewById(R.id.reset_change_password);
		resetButton.setOnClickListener(new CancelClickListener(this));

		// One client is built per activity and kept in a field, so every request from this screen
		// shares its timeout settings.
		httpParams = new BasicHttpParams();
		httpClient = new DefaultHttpClient(httpParams);
		NetUtil.setDefaultTimeout(httpClient);
	}

	/**
	 * Turns any failure into a user-facing string. A connect timeout from either HTTP client
	 * library, or a socket read timeout, gives the timeout text. Every other exception, including
	 * a JSON parse error, gives the network-error text.
	 */
	void handleError(Exception e) {
		String error = "";
		String message = e.getMessage();
		if (e instanceof ConnectTimeoutException
				|| e instanceof org.apache.commons.httpclient.ConnectTimeoutException) {
			error = getString(R.string.error_internet_timeout);
		} else if (e instanceof SocketTimeoutException) {
			error = getString(R.string.error_internet_timeout);
		} else if (e instanceof SocketException) {
			error = getString(R.string.error_network);
		} else {
			if (message == null)
				error = getString(R.string.error_network);
			else
				error = getString(R.string.error_network);
		}
		// Sending through the Handler lets this method be called off the UI thread. The handler
		// processes the message on the thread that owns its looper.
		Message msg = new Message();
		msg.what = errorCode;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	/**
	 * Expects a JSON object whose "msg" value begins with a numeric code followed by a colon.
	 */
	void handleResponse(String content) {
		try {
			JSONObject jsonContent = new JSONObject(content);
			if (jsonContent.has("msg")) {
				String msg = jsonContent.getString("msg");
				// Only the text before the first colon is used. For example, "100:ok" gives "100",
				// which matches requestSuccessCode, so successCode is posted.
				int position = msg.indexOf(":");
				String code = msg.substring(0, position);

				// A server code of 403 is reported as wrongPasswordCode (101). Any other code, or
				// a reply with no "msg", posts errorCode.
				switch (Integer.valueOf(code)) {
				case requestSuccessCode:
					handler.sendEmptyMessage(successCode);
					break;
				case httpForbiddenCode:
					handler.sendEmptyMessage(wrongPasswordCode);
					break;
				default:
					handler.sendMessage(handler.obtainMessage(errorCode, getString(R.string.error_network)));
					break;
				}
			} else {
				handler.sendMessage(handler.obtainMessage(errorCode, getString(R.string.error_network)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not valid JSON is reported like a network failure, through
			// handleError's generic branch.
			handleError(e);
		}
	}

	/**
	 * Returns at once, and the result arrives later through the Handler. Each call starts a new
	 * thread, even if an earlier request is still running.
	 */
	final void submitPassword(String oldPassword, String newPassword) {
		new Thread(new ChangePasswordRequest(this, oldPassword, newPassword))
				.start();
	}

	final void showProgress() {
		// A new non-cancelable dialog replaces the field on every call. dismissProgress only
		// closes the one currently referenced.
		progressDialog = new Dialog(this, R.style.Translucent_Theme);
		progressDialog.setContentView(R.layout.loading_progress);
		progressDialog.setCancelable(false);
		TextView messageText = (TextView) progressDialog
				.findViewById(R.id.progress_dialog_message);
		messageText.setText(R.string.prompt_connect_server);

		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_change);
		initViews();
	}

}
