/*
 * onCreate picks the provider from the intent, shows a loading dialog and starts OauthUrlRunnable.
 * The handler then loads the provider's page and, once the callback is reached, starts
 * AccessTokenRunnable, which ends in registerAccount or reportError. The worker runnables and the
 * handler share this activity's package-private fields; oauth, twitter and callbackUrl are all set
 * before the first thread starts. Worker threads reach the screen only through messages to
 * handler.
 */
package com.talvador.gonamecard.oauth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.net.CardHttp;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.RequestToken;

/**
 * Login with a third-party account. LOG_TYPE picks the provider: 104 Sina Weibo, 105 QQ, 106 Facebook,
 * 107 Twitter. The provider's page runs in the web view; when it reaches callbackUrl the token is taken,
 * the user read and the account registered with the server. Screen updates go through handler.
 */
public class ThirdpartyLoginActivity extends Activity implements IOauthExceptionHandler {
	/**
	 * Filled during the login and replaced by registerAccount with the account it is given.
	 */
	GoNamecardAccount account = new GoNamecardAccount();
	/**
	 * Constructed along with the activity on the main thread, so its messages are handled there.
	 */
	Handler handler = new ThirdpartyLoginHandler(this);
	WebView webView = null;
	String callbackUrl = null;
	boolean isLoading = false;
	IThirdPartyOauth oauth = null;

	int logType;
	// Twitter has no IThirdPartyOauth: twitter4j gets its request and access tokens itself.
	Twitter twitter = null;
	RequestToken requestToken = null;
	private Dialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient(this));
		setContentView(webView);

		// A missing extra gives 0, which the switch treats like 107.
		logType = getIntent().getIntExtra("LOG_TYPE", 0);
		switch (logType) {
		case 104:
			oauth = new SinaOauth(this);
			break;
		case 105:
			oauth = new QQOauth(this);
			break;
		case 106:
			oauth = new FacebookOauth(this);
			break;
		default:
			// 107 Twitter. twitter4j reads these before its first use; they point it at the server's stand-in.
			String server = "http://" + getString(R.string.server_address) + "/twitter/";
			System.setProperty("twitter4j.restBaseURL", server + "1.1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", server + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", server + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", server + "oauth/access_token");
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			break;
		}
		// Twitter's callback is fixed here because Twitter has no IThirdPartyOauth to supply one.
		callbackUrl = (oauth != null) ? oauth.getCallback() : "twitterauth://auth.twitter.com";

		showLoadingDialog(R.string.thirdparty_login_linking);
		// Token and page requests use the network, so they run off the main thread.
		new Thread(new OauthUrlRunnable(this)).start();
	}

	/**
	 * Callable from worker threads; handler runs the message on the main thread.
	 */
	final void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	final void reportError(Exception e) {
		e.printStackTrace();
		// Every failure becomes message 4100; the exception itself is only printed.
		handler.sendEmptyMessage(4100);
	}

	@Override
	public void handleException(int what, int action, Object handler, Exception exception) {
		reportError(exception);
	}

	final User getTwitterUser(Twitter twitter) {
		try {
			return twitter.verifyCredentials();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks the user up by id to read the profile image address; gives null on failure.
	 */
	final String fetchTwitterAvatarUrl(Twitter twitter) {
		try {
			return twitter.showUser(twitter.getId()).getProfileImageURL();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the account, sends it to the server (function 1) and tells handler the login is done.
	 * May run on a worker thread.
	 */
	final void registerAccount(GoNamecardAccount account) {
		this.account = account;
		// The account is cached before the server call, so it is stored whatever that call does.
		AccountCache.saveAccount(this, account);
		new CardHttp(this, new LoginResponseListener(this)).register(account.mAccountType, account.mAccount);
		// Sent right after register returns; the handler then finishes the login on the main
		// thread.
		handler.sendEmptyMessage(4102);
	}

	final void showLoadingDialog(int textId) {
		// Built once and reused; each later call only changes the text and shows the dialog again.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
			progressDialog.setContentView(R.layout.loading_dialog);
		}
		TextView textView = (TextView) progressDialog.findViewById(R.id.textViewTip);
		textView.setText(textId);
		progressDialog.show();
	}

	final void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity goes away would leak its window, so it is
		// closed before super.onDestroy.
		dismissDialog();
		super.onDestroy();
	}
}
