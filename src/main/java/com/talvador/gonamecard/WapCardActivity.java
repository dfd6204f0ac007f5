/*
 * Full-screen WebView page that loads either a URL passed in the Intent or the domain kept by
 * AccountCache, and on the first visit overlays an introduction guide. guideShowing tracks the
 * guide; dismissGuide clears it and the FIRST_IN_WAP preference, and both the back key and onPause
 * route through it. onStart turns the system auto-rotate setting on if it was off, and onStop
 * turns it back off, with originalAutoRotate remembering the starting state.
 */
package com.talvador.gonamecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.CardDomain;

public class WapCardActivity extends Activity {

	private WebView webView = null;
	private FrameLayout container;
	boolean guideShowing = false;
	ProgressBar progressBar = null;
	private TextView titleText = null;
	
	private String loadUrl;
	/**
	 * 1 is the default; only type 2 makes onCreate read KEY_LOAD_URL.
	 */
	private int loadUrlType = 1;
	public static final String KEY_LOAD_URL = "load_url";
	public static final String KEY_LOAD_URL_TYPE = "load_url_type";	

	private boolean originalAutoRotate;

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wap_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.setBackgroundColor(Color.parseColor("#FF000000"));
		webView.setInitialScale(1);
		webView.setWebChromeClient(new WapWebChromeClient(this));
		webView.setWebViewClient(new WapWebViewClient(this));
	}

	RelativeLayout guideLayout;
	final void dismissGuide(boolean animate) {
		if (guideLayout == null)
			return;
		if (animate) {
			// The animated branch returns without hiding the layout, clearing guideShowing or
			// writing the preference.
			Animation fadeOut = AnimationUtils.loadAnimation(this,
					R.anim.card_wap_introduction_fade_out);
			fadeOut.setAnimationListener(new WapIntroAnimationListener(this));
			guideLayout.startAnimation(fadeOut);
			return;
		}
		guideLayout.clearAnimation();
		guideLayout.setVisibility(View.GONE);
		// Storing false keeps onCreate from adding the guide on later visits.
		PreferenceManage.getInstance().putBoolean(
				"FIRST_IN_WAP", false);
		guideShowing = false;
	}

	private void showGuide() {
		if (guideLayout == null)
			return;
		guideLayout.setVisibility(View.VISIBLE);
		guideShowing = true;
		guideLayout.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.card_wap_introduction_fade_in));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout and WebView and reloads only the AccountCache domain; an Intent URL
		// isn't reloaded here and the guide isn't added again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.card_wap_view);		
		container = (FrameLayout) findViewById(R.id.wap_container);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_wap_bottom);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		initWebView();
		if (AccountCache.isExistDomain(this)) {
			CardDomain cardDomain = AccountCache.getDomain(this);
			webView.loadUrl(cardDomain.mDomain);
			titleText.setText(cardDomain.mDomain);

			if (cardDomain.mIsDefaultDomain) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.card_wap_view);
		
		// The preference store gets the application context before the FIRST_IN_WAP read below and
		// any later write from dismissGuide.
		PreferenceManage.getInstance().setPreference(getApplicationContext());
		container = (FrameLayout) findViewById(R.id.wap_container);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_wap_bottom);
		titleText = (TextView) findViewById(R.id.tv_title);
		initWebView();

		Intent intent = getIntent();
		if (intent != null) {
			loadUrlType = intent.getIntExtra(KEY_LOAD_URL_TYPE,
					1);			
			if (loadUrlType == 2) {
				loadUrl = intent.getStringExtra(KEY_LOAD_URL);				
			}
		}

		// A type-2 Intent with a null URL falls through to the domain branch like type 1; the
		// guide is considered only on that branch.
		if (loadUrlType == 2
				&& loadUrl != null) {
			webView.loadUrl(loadUrl);
			titleText.setText(loadUrl);
		} else {
			if (AccountCache.isExistDomain(this)) {
				CardDomain cardDomain = AccountCache.getDomain(this);
				webView.loadUrl(cardDomain.mDomain);
				titleText.setText(cardDomain.mDomain);
				
				if (cardDomain.mIsDefaultDomain) {
				}
			}

			if (PreferenceManage.getInstance().getBoolean(
					"FIRST_IN_WAP", true)) {
				guideLayout = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.card_wap_introduction, null);				
				guideLayout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				container.addView(guideLayout);
				guideLayout
						.setOnClickListener(new WapRefreshClickListener(this));
				showGuide();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {					
			// true also removes the WebView's disk cache, not just memory.
			webView.clearCache(true);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a completed back press, tracked and not cancelled, is consumed, and only while the
		// guide is up; it fades the guide out instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && guideShowing) {
			dismissGuide(true);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void onPause() {
		// Dismissing without animation writes the preference and clears the flag before the
		// activity leaves the foreground.
		if (guideShowing)
			dismissGuide(false);
		super.onPause();
	}

	protected void onStart() {
		super.onStart();
		// A missing setting counts as off. If it was off, it is set to 1 now and back to 0 in
		// onStop; if it was already on, neither method writes it.
		originalAutoRotate = (Settings.System.getInt(getContentResolver(),
				"accelerometer_rotation", 0) == 1);
		if (!originalAutoRotate)
			Settings.System.putInt(getContentResolver(),
					"accelerometer_rotation", 1);
	}

	protected void onStop() {
		super.onStop();
		if (!originalAutoRotate)
			Settings.System.putInt(getContentResolver(),
					"accelerometer_rotation", 0);
	}

}
