/*
 * Shows a card's snapshot image and lets the user download the card file, with a panel of cancel
 * and retry buttons that slides in and out. onCreate reads the card id, file URL and snapshot URL
 * from the intent, wires the views to listener classes that hold this activity, and starts loading
 * the snapshot. The package-private methods are the hooks those listeners and CardDownloadHandler
 * call back into. Handler message 4098 is queued only while in landscape. While the activity is
 * started, the system auto-rotate setting is forced on, and it is switched back off on stop if it
 * was off before.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvador.gonamecard.card.AsyncImageLoader;

public class CardDownloadActivity extends Activity {

	/**
	 * Intent extra keys read in onCreate. A missing id or URL makes the activity show an error and
	 * finish.
	 */
	public static final String CARD_ID = "card_id";
	public static final String CARD_URL = "card_url";
	public static final String CARD_SNAPSHOT_URL = "card_snapshot_url";

	ViewGroup slidePanel;
	ImageView snapshotView;

	int orientation;
	private boolean autoRotateWasOn;
	/**
	 * Handler shared with the helper listeners. This class posts messages 4098, 4101 and 4103 to
	 * it.
	 */
	Handler handler = new CardDownloadHandler(this);

	private TextView textView;
	private View loadingView;
	private long cardId;
	private String cardUrl;
	private String snapshotUrl;
	private DownloadCardFileTask downloadTask;

	private void initViews() {
		textView = (TextView) findViewById(R.id.download_text);
		if (textView != null) {
			textView.setOnClickListener(new CardDownloadStartListener(this));
		}
		loadingView = findViewById(R.id.download_progress);
		snapshotView = (ImageView) findViewById(R.id.download_snapshot);
		snapshotView.setOnClickListener(new CardDownloadSnapshotClickListener(this));

		slidePanel = (ViewGroup) findViewById(R.id.download_slide_panel);
		if (slidePanel != null) {
			slidePanel.findViewById(R.id.download_button_cancel)
					.setOnClickListener(new CardDownloadCloseListener(this));
			slidePanel.findViewById(R.id.download_button_retry)
					.setOnClickListener(new CardDownloadRetryListener(this));
		}
	}

	final void showToast(String text) {
		if (text != null) {
			Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}

	private void showFirstStartTip() {
		Toast.makeText(this, R.string.card_preview_rotate_screen_toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts 4101 before the load starts. The bitmap arrives later through
	 * CardDownloadImageCallback, and nothing is loaded when snapshotUrl is null.
	 */
	final void loadSnapshot() {
		handler.sendEmptyMessage(4101);
		if (snapshotUrl != null) {
			AsyncImageLoader.getInstance(this).LoadBitmap(snapshotUrl,
					new CardDownloadImageCallback(this));
		}
	}

	/**
	 * A finished task blocks a second download by posting 4103 with a string resource id. An
	 * unfinished task is replaced by a fresh one before execute, and nothing happens without a
	 * cardUrl.
	 */
	final void startDownloadTask() {
		if (cardUrl != null) {
			if (downloadTask == null) {
				downloadTask = new DownloadCardFileTask(this, this);
			} else {
				if (downloadTask.isDownloadComplete()) {
					Message.obtain(handler,
							4103,
							R.string.card_download_not_to_repeate_downloading, -1)
							.sendToTarget();
					return;
				} else {
					downloadTask = new DownloadCardFileTask(this, this);
				}
			}
			downloadTask.execute(new String[] { cardUrl });
		}
	}

	/**
	 * Moves the panel up from one panel-height below its resting place over 300 ms, and fillAfter
	 * holds it at the end position. This method does not change the panel's visibility itself.
	 */
	final void slidePanelIn() {
		if (slidePanel.getVisibility() != View.VISIBLE) {

			Animation slideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			slideAnimation.setDuration(300);
			slideAnimation.setFillAfter(true);
			slideAnimation
					.setAnimationListener(new CardDownloadFadeInListener(this));
			slidePanel.startAnimation(slideAnimation);
		}
	}

	/**
	 * Reverse of slidePanelIn: it moves the panel down by its own height, and runs only while the
	 * panel is VISIBLE.
	 */
	final void slidePanelOut() {
		if (slidePanel.getVisibility() == View.VISIBLE) {
			Animation slideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			slideAnimation.setDuration(300);
			slideAnimation.setFillAfter(true);
			slideAnimation
					.setAnimationListener(new CardDownloadFadeOutListener(this));
			slidePanel.startAnimation(slideAnimation);
		}
	}

	/**
	 * Each of the three show methods makes exactly one of the loading indicator, text or snapshot
	 * visible and hides the other two.
	 */
	final void showLoadingView() {
		textView.setVisibility(View.GONE);
		snapshotView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	final void showTextView() {
		loadingView.setVisibility(View.GONE);
		snapshotView.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
	}

	final void showSnapshotView() {
		loadingView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
		snapshotView.setVisibility(View.VISIBLE);
	}

	private void showErrorMessage() {
		showToast(getString(R.string.card_download_error_msg));
	}

	/**
	 * Every rotation shows the panel and cancels any pending 4098. Only landscape queues it again,
	 * after 3 s, so in portrait no 4098 stays pending.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
		slidePanel.setVisibility(View.VISIBLE);
		handler.removeMessages(4098);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			handler.sendEmptyMessageDelayed(
					4098, 3000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_card);

		Intent intent = getIntent();

		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			cardId = bundle.getLong(CARD_ID);
			cardUrl = bundle.getString(CARD_URL);
			snapshotUrl = bundle.getString(CARD_SNAPSHOT_URL);
			// getLong gives 0, not -1, when the id extra is absent, so only an explicit -1 fails
			// here. finish() does not end onCreate, so initViews and loadSnapshot still run below.
			if (cardId == -1 || cardUrl == null || snapshotUrl == null) {
				showErrorMessage();
				finish();
			}
		}
		initViews();
		loadSnapshot();
	}

	@Override
	protected void onDestroy() {
		Log.d("GoNamecard", "onDestory");
		super.onDestroy();
		this.downloadTask = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferenceManage manage = PreferenceManage.getInstance();
		manage.setPreference(getApplicationContext());
		boolean isFirstStart = manage.getBoolean(
				"FIRST_START", true);
		// The first-start tip shows only in portrait while FIRST_START is true or unset, and this
		// class never writes that preference.
		orientation = getResources().getConfiguration().orientation;

		if (isFirstStart && orientation == Configuration.ORIENTATION_PORTRAIT) {
			showFirstStartTip();
		}

		// Landscape on resume queues 4098 after 4 s, one second longer than after a rotation.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			handler.sendEmptyMessageDelayed(
					4098, 4000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records whether auto-rotate was already on, so that onStop turns it off only when this
		// activity turned it on.
		autoRotateWasOn = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
		if (!autoRotateWasOn) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!autoRotateWasOn) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		}
	}
}
