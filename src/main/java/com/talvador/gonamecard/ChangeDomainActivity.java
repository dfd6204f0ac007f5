package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.net.CardHttp;

public class ChangeDomainActivity extends Activity {

	private Button testButton;

	private ImageView backImage;
	private Button domainInput;
	private Dialog progressDialog = null;
	EditText domainEditText;
	String domain;

	private final int stateIdle = 0;
	private final int stateLoading = stateIdle + 1;
	private final int stateSuccess = stateLoading + 1;
	private final int stateFailed = stateSuccess + 1;
	private final int stateTimeout = stateFailed + 1;
	private final int stateCancel = stateTimeout + 1;
	Handler handler = new ChangeDomainHandler(this);

	final void showProgress() {
		// Any dialog that is already up is closed first, so repeated calls never leave an earlier
		// dialog on screen after its reference is replaced.
		dismissProgress();
		progressDialog = new Dialog(this, R.style.Translucent_Theme);
		progressDialog.setContentView(R.layout.loading_progress);
		progressDialog.setCancelable(false);
		TextView messageText = (TextView) progressDialog
				.findViewById(R.id.progress_dialog_message);
		messageText.setText(R.string.prompt_connect_server);

		progressDialog.show();
	}
	/**
	 * Each call builds a new listener and CardHttp. The outcome reaches this activity through the
	 * listener, not through a return value.
	 */
	final void changeDomain(String domain) {
		
		DomainResponseListener listener = new DomainResponseListener(this);
		CardHttp http = new CardHttp(this, listener);
		http.setDomain(domain);
	
	}

	final void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {

			progressDialog.dismiss();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domain_change);

		backImage = (ImageView) findViewById(R.id.back_btn);
		domainInput = (Button) findViewById(R.id.domain_input_button);
		domainEditText = (EditText) findViewById(R.id.domain_input);
		testButton = (Button) findViewById(R.id.test_domain_btn);
		
		// The field is pre-filled only when a domain is already stored. Otherwise the edit box
		// keeps its layout default.
		if (AccountCache.isExistDomain(this)) {
			String domain = AccountCache.getDomain(this).mDomain;
			domain = domain.replaceFirst("http://", "");
			domain = domain.replaceFirst(getString(R.string.server_address) + "/site/", "");
			domainEditText.setText(domain);
			// Puts the cursor after the last character so the user can keep typing at the end.
			domainEditText.setSelection(domain.length());
		}
		ChangeDomainClickListener listener = new ChangeDomainClickListener(this);
		backImage.setOnClickListener(listener);
		domainInput.setOnClickListener(listener);
		testButton.setOnClickListener(listener);
	}


}
