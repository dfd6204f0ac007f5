/*
 * Shows an incoming card-exchange request. onCreate reads a PollMsgInfoBean from the launching
 * Intent's "bean" extra and its position from "index". It fills in the sender's name and message
 * and gives the close image and both buttons one shared ExchangeButtonClickListener. The snapshot
 * is sized to the screen width and loaded asynchronously. The gallery lists the user's own cards
 * from CardManager.querySelfCard. A spinner dialog is prepared for later showProgress and
 * dismissProgress calls. The handler, response listener and download listener are created with
 * this activity as their owner.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.selfdefui.CustomGallery;
import com.talvador.net.FileDownload;
import com.talvador.net.ResponseListener;

/**
 * 名片交换界面
 * 
 */
public class ExchangeApplicationActivity extends Activity {
	/**
	 * The derived codes are 102, 103 and 104. Code 101 is never assigned here.
	 */
	private final int requestCode = 100;
	private final int cardRequestCode = requestCode + 2;
	private final int sendRequestCode = requestCode + 3;
	private final int cancelRequestCode = requestCode + 4;
	/**
	 * Set to -1 when the Intent carries no "index" extra.
	 */
	int messageIndex;
	PollMsgInfoBean message;
	CustomGallery gallery = null;
	ExchangeCardCursorAdapter galleryAdapter = null;
	ImageView snapshotView;
	private ImageView closeImage = null;
	private Button actionButton;
	private Button secondButton;
	private TextView nameText;
	private TextView messageText;
	private ProgressDialog progressDialog;
	Handler handler = new ExchangeHandler(this);
	ResponseListener responseListener = new ExchangeResponseListener(this);
	FileDownload.DownloadListener downloadListener = new ExchangeDownloadListener(
			this);
	private View.OnClickListener clickListener;

	private void initGallery() {
		gallery = (CustomGallery) findViewById(R.id.exchange_application_gallery);
		galleryAdapter = new ExchangeCardCursorAdapter(this, this,
				CardManager.getInstance().querySelfCard());
		gallery.setAdapter(galleryAdapter);
	}

	private void loadSnapshot() {
		FrameLayout container = (FrameLayout) findViewById(R.id.snapshot_container);
		snapshotView = new ImageView(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = (int) (width * 480.0 / 800.0);
		// The image keeps an 800:480 shape at full screen width. For example, a width of 1080
		// gives 1080 * 480 / 800 = 648, and the cast truncates any fraction.
		snapshotView
				.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// The default image is shown until ExchangeImageLoadedCallback receives the downloaded
		// bitmap.
		snapshotView.setImageResource(R.drawable.default_snapshot);
		snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(snapshotView);
		AsyncImageLoader.getInstance(this).LoadBitmap(message.mSnapshotMiddleUrl,
				new ExchangeImageLoadedCallback(this));
	}

	private void initClickListener() {
		clickListener = new ExchangeButtonClickListener(this);
	}

	private void initProgressDialog() {
		// The dialog is built only once. showProgress does nothing before this has run, and it
		// also does nothing once the activity is finishing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.loading));
		}
	}

	final void showProgress() {
		if (!isFinishing() && progressDialog != null) {
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_application);
		// The bean is required. Later lines read its fields without checking for null.
		message = (PollMsgInfoBean) getIntent().getSerializableExtra("bean");
		messageIndex = getIntent().getIntExtra("index", -1);

		// Must come before the setOnClickListener calls. Otherwise they would register a null
		// listener.
		initClickListener();
		closeImage = (ImageView) findViewById(R.id.exchange_close_image);
		closeImage.setOnClickListener(clickListener);
		actionButton = (Button) findViewById(R.id.exchange_action_button);
		actionButton.setOnClickListener(clickListener);
		secondButton = (Button) findViewById(R.id.exchange_second_button);
		secondButton.setOnClickListener(clickListener);

		nameText = (TextView) findViewById(R.id.exchange_name);
		nameText.setText(message.mName);
		messageText = (TextView) findViewById(R.id.exchange_message);
		messageText.setText(message.mMessage);

		// Runs after the bean is read, because the snapshot URL comes from it.
		loadSnapshot();
		initGallery();
		initProgressDialog();
	}
}
