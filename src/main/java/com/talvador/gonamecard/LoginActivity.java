/*
 * Signs a user in with an account name and password and, on success, stores the account and opens
 * account management. startLogin hands the credentials to LoginBase on a worker thread, and the
 * reply string is parsed by handleLoginResponse. That method either shows a server error toast or
 * saves the account through AccountCache and finishes. The loading and error dialogs share the
 * progressDialog field. Network failures are turned into message text and posted to the handler as
 * MSG_SHOW_ERROR. onResume closes the screen whenever AccountCache already reports an account.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.account.LoginBase;
import com.talvador.gonamecard.util.Util;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	public static final String ACTION_LOGIN_OUT="Action_Login_Out";
	public static final String ACTION_LOGIN_SUCCESS="Action_Login_Success";
	
	String savedMessage=null;
	String savedTag=null;
	/**
	 * Only the most recently created dialog is kept here, so dismissDialog closes whichever of the
	 * loading or error dialog was created last.
	 */
	Dialog progressDialog=null;//用于显示等待、错误对话框
	
	private Button loginButton = null;//登陆按钮
	EditText accountInput = null;//输入用户名
	EditText passwordInput = null;//输入密码
	private ImageView backImage = null;//返回按钮
	private ImageView socialLoginIconOne = null;//社交登陆
	private ImageView socialLoginIconTwo = null;//社交登陆
	private ImageView socialLoginIconThree = null;//社交登陆
	
	private ImageView topImage;
	private TextView registerText;	
	
	//消息列表
	private final int MSG_SHOW_ERROR = 100;
	private final int MSG_SHOW_LOADING = 101;
	private final int MSG_HIDE_LOADING = 102;
	private final int MSG_SHOW_TOAST = 103;
	private final int MSG_SHOW_DIALOG = 104;
	private final int MSG_LOGIN_OK=105;
	private final int MSG_LOGIN_FAIL=106;
	private final int MSG_NET_ERROR=107;
	private final int MSG_TIMEOUT=108;
	private final int RESULT_ERROR_CODE = 100;
	
	/**
	 * These are matched against the number before ':' in the server's "msg" text in
	 * showServerError; any code outside 400 to 405 falls back to the account-wrong toast.
	 */
	private final int CODE_BAD_REQUEST = 400;
	private final int CODE_ACCOUNT_INVALID = 401;
	private final int CODE_ACCOUNT_LOCKED = 402;
	private final int CODE_ACCOUNT_EXISTS = 403;
	private final int CODE_NOT_FOUND = 404;
	private final int CODE_SERVER_ERROR = 405;
	
	/**
	 * The MSG_ codes above are delivered through this handler; because sendMessage can be called
	 * from any thread, showExceptionMessage queues its error text here instead of touching views.
	 */
	Handler handler = new LoginActivityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);	
		// The preference singleton is bound to the application context before initViews reads the
		// saved account name from it.
		PreferenceManage.getInstance().setPreference(getApplicationContext());
		initViews();
	}
	
	/*初始化视图*/
	private void initViews(){
		// If the singleton reports itself invalid, it is bound again here before any value is
		// read.
		if (!PreferenceManage.getInstance().isValied()){
			PreferenceManage.getInstance().setPreference(getApplicationContext());
		}		
		
		topImage = (ImageView)findViewById(R.id.topImage);
		topImage.setOnClickListener(new ThirdpartyLogin107ClickListener(this));
		
		//注册
		registerText = (TextView)findViewById(R.id.register);
		registerText.setOnClickListener(new LoginRegisterClickListener(this));
		
		accountInput = (EditText)findViewById(R.id.account);
		// Prefills the last saved account name, or empty text when none was saved; the next line
		// puts the cursor after it so typing appends.
		accountInput.setText(PreferenceManage.getInstance().getString("Login_Account_Save", ""));
		accountInput.setSelection(accountInput.getText().length());
		passwordInput = (EditText)findViewById(R.id.password);
		//登陆
		loginButton = (Button)findViewById(R.id.login_button);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		
		//返回
		backImage = (ImageView)findViewById(R.id.backImage);
		backImage.setOnClickListener(new LoginCancelClickListener(this));
		
		//社交帐号登陆
		socialLoginIconOne = (ImageView)findViewById(R.id.oneIcon);
		// Each of the three social icons gets a distinct third-party login listener, as does
		// topImage above.
		socialLoginIconOne.setOnClickListener(new ThirdpartyLogin104ClickListener(this));
		
		socialLoginIconTwo = (ImageView)findViewById(R.id.twoIcon);
		socialLoginIconTwo.setOnClickListener(new ThirdpartyLogin105ClickListener(this));
		
		socialLoginIconThree = (ImageView)findViewById(R.id.threeIcon);
		socialLoginIconThree.setOnClickListener(new ThirdpartyLogin106ClickListener(this));
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * 发送登陆请求
	 * @param type 账号类型
	 * @param name 用户名
	 * @param password 密码
	 */
	final void startLogin(int type, String name, String password){
		// A new listener and LoginBase are built on every call, so each attempt carries its own
		// type, name and password.
		LoginResponseListener listener = new LoginResponseListener(this);
		LoginBase loginBase = new LoginBase(this,type,name,password,listener);
		// The network request runs off the main thread, and LoginResponseListener receives its outcome.
		new Thread(new LoginResponseRunnable(this, loginBase)).start();
	}
	
	/**
	 * 显示网络错误信息提示框
	 */
	void showExceptionMessage(Exception e){
		// The text is chosen by exception type: connect timeouts from either HTTP client library
		// map to connect-server-failed, and SocketTimeoutException maps to socket-timeout; every
		// other exception, with or without a message, also maps to connect-server-failed.
		String errorMessage = null;
		String exception = e.getMessage();
		if (e instanceof ConnectTimeoutException 
				|| e instanceof org.apache.commons.httpclient.ConnectTimeoutException){
			errorMessage = this.getString(R.string.exception_connect_server_failed);
		}
		else if (e instanceof SocketTimeoutException){
			errorMessage = this.getString(R.string.exception_socket_timeout);
		}
		else if (e instanceof SocketException){
			//显示为无连接
			errorMessage = this.getString(R.string.exception_connect_server_failed);
		}else{
			if (exception==null){
				//显示为无连接
				errorMessage = this.getString(R.string.exception_connect_server_failed);
			}else{
				//显示为无连接
				errorMessage = this.getString(R.string.exception_connect_server_failed);
			}
		}
		// The text travels in obj and is displayed by the handler, so this method does not touch
		// any view itself.
		Message message = new Message();
		message.what = this.MSG_SHOW_ERROR;
		message.obj = errorMessage;
		handler.sendMessage(message);
	}
	
	void showServerError(String result){
		// result must begin with an integer code followed by ':', for example "401:..." yields 401
		// and the account-wrong toast; without ':' the substring end is -1 and throws, and a
		// non-numeric prefix makes valueOf throw.
		int errorCode = Integer.valueOf(result.substring(0, result.indexOf(":")));
		switch (errorCode){
		case CODE_BAD_REQUEST:
			Util.showToast(this, R.string.system_busy);
			break;
		case CODE_ACCOUNT_INVALID:
			Util.showToast(this, R.string.account_wrong);
			break;
		case CODE_ACCOUNT_LOCKED:
			Util.showToast(this, R.string.account_locked);
			break;
		case CODE_ACCOUNT_EXISTS:
			Util.showToast(this, R.string.account_exists);
			break;
		// 404 and 405 show the same busy toast.
		case CODE_NOT_FOUND:
			Util.showToast(this, R.string.system_busy4041);
			break;
		case CODE_SERVER_ERROR:
			Util.showToast(this, R.string.system_busy4041);
			break;
		default:
			Util.showToast(this, R.string.account_wrong);
			break;
		}
	}
	
	/**
	 * 显示加载对话框
	 */
	final void showLoadingDialog(){
		// Not cancelable with the back key, so it stays until dismissDialog is called.
		progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);
		TextView textView = (TextView)progressDialog.findViewById(R.id.textViewTip);
		textView.setText(R.string.register_wait);
		progressDialog.show();
	}
	
	/**
	 * 显示错误对话框
	 */
	final void showErrorDialog(String exception){
		// exception must be non-null because equals is called on it; tapping the error image
		// dismisses the dialog through the listener.
		progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		progressDialog.setContentView(R.layout.errormessage_dialog);
		View view = progressDialog.findViewById(R.id.errorImage);
		view.setOnClickListener(new LoginDismissDialogClickListener(this));
	
		// Connect-timeout and socket-timeout keys share the timeout text, the not-connected key
		// gets its own text, and any other key, including connect-failed, gets
		// connect-server-failed.
		int error = R.string.exception_connect_server_failed;
		if (exception.equals("Exception_Type_Connect_Server_Failed")){
			error = R.string.exception_connect_server_failed;
		}else if (exception.equals("Exception_Type_Connect_Server_Timeout") || exception.equals("Exception_Type_SOCKET_Timeout") ){
			error = R.string.exception_connect_timeout;
		}else if (exception.equals("Exception_Type_Net_Not_Connected")){
			error = R.string.exception_net_not_connected;
		}else{
			error = R.string.exception_connect_server_failed;
		}
		TextView textView = (TextView)progressDialog.findViewById(R.id.textViewTip);
		textView.setText(error);
		progressDialog.show();
	}
	
	/**
	 * 取消对话框
	 */
	final void dismissDialog(){		
		// Does nothing when no dialog was ever created or the current one is no longer showing.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Example: {"msg":"401:x","ggInfo":"null"} takes the error branch and shows the account-wrong
	 * toast, while a ggInfo of {"ID":"7"} as text takes the success branch with ggId "7". A reply
	 * without ggInfo only closes the dialog and shows nothing.
	 */
	final void handleLoginResponse(String result){
		//{"msg":"...","ggInfo":"{\"ID\":\"...\"}"}
		final String Key_MSG = "msg";
		final String Key_GGINFO = "ggInfo";
		final String KEY_GG_ID = "ID";
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has(Key_GGINFO)){
				String ggInfo=jsonObject.getString(Key_GGINFO);
				// The literal text "null" marks a failed login; getString also returns "null" when
				// the JSON value itself is null.
				if ("null".equals(ggInfo)){
					String msg=jsonObject.getString(Key_MSG);
					//显示服务器返回的错误
					dismissDialog();
					showServerError(msg);
				}else{
					JSONObject ggJsonObject = new JSONObject(ggInfo);
					String ggId = ggJsonObject.getString(KEY_GG_ID);
					//启动用户管理界面activity，并关闭当前activity
					GoNamecardAccount genericAccount=new GoNamecardAccount();
					// The account type is fixed at 3, and both the account and its name are taken
					// from the typed account text.
					genericAccount.mAccountType = 3;
					genericAccount.mAccount = accountInput.getText().toString();
					genericAccount.mAccountName = accountInput.getText().toString();
					genericAccount.mPassword = passwordInput.getText().toString();
					genericAccount.mGGId = ggId;
					//保存登录帐号
					AccountCache.saveAccount(this, genericAccount);
					AccountCache.loginToServer(this);
					
					dismissDialog();
					Util.showToast(this, R.string.login_success);
					Intent intent = new Intent(this, AccountManagementActivity.class);
					startActivity(intent);
					finish();
				}
			}else{
				dismissDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissDialog();
			showExceptionMessage(e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When AccountCache already reports an account on resume, this screen closes instead of
		// asking for credentials again.
		if (AccountCache.isExistAccount(this)) {
			finish();
		}
	}
}
