/*
 * Renders a card to a bitmap and shows it, with save, upload or edit buttons depending on the card
 * type. onCreate initialises CardView and CardManager and resolves the card from intent extras,
 * either by name plus bundled field values, by id, or by decoding a file's bytes. It then lays out
 * the portrait view and draws the card into cardBitmap, which setupLayout re-applies whenever the
 * orientation changes. Helper listeners and CardPreviewHandler call the package-private methods.
 * After upload or editing, control passes to MainActivity with a request to broadcast the card
 * selection. Auto-rotate is forced on between onStart and onStop.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.ui.AvatarElement;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementContainer;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.TextElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;

/**
 *
 * 用于预览名片
 */
public class CardPreviewActivity extends Activity {

	public static final String EXTRA_SHOW_ONLY = "show_only";

	private File tempFile;
	private ImageView previewImage;
	private Bitmap cardBitmap;
	private ViewGroup buttonPanel;
	private View closeButton;
	private View saveButton;
	private View uploadButton;
	private Display display;
	private int screenWidth, screenHeight;
	private boolean showOnly;
	private String cardName;
	private long cardId;
	/**
	 * Card type from the intent. Type 4101 is rewritten to 4099 once its file is read, so later
	 * checks see only 4097 to 4100.
	 */
	int cardType;
	private boolean isLoading = false;
	private boolean autoRotateWasOn;

	/**
	 * While true, setupLayout does nothing, so rotations keep the current views.
	 */
	boolean layoutLocked;
	Card card;
	Dialog progressDialog;
	Handler handler = new CardPreviewHandler(this);

	/**
	 * Builds a non-cancelable dialog with a custom indeterminate drawable but does not show it.
	 */
	final Dialog createProgressDialog() {
		Dialog dialog = new Dialog(this, R.style.NoBorderDialog);
		dialog.setContentView(R.layout.dlg_preview_progress);
		ProgressBar progressBar = (ProgressBar) dialog
				.findViewById(android.R.id.progress);
		progressBar.setIndeterminateDrawable(this.getResources().getDrawable(
				R.drawable.blue_progress_indeterminate_drawable));
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Each case sets card, and an unknown type throws. An absent key_card_type reads as 0 and
	 * reaches the throwing default. A missing intent or bundle leaves card null, and renderCard
	 * then skips drawing.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				CardManager manager = CardManager.getInstance();
				showOnly = bundle.getBoolean(EXTRA_SHOW_ONLY, false);
				cardType = bundle.getInt("key_card_type");
				switch (cardType) {
				case 4097:
					cardName = bundle.getString("key_card_name");
					// Type 4097 finds the card by name, then overwrites its elements from the
					// nested bundle before any rendering.
					card = manager.getCard(cardName,
							4097);
					applyBundleElements(bundle
							.getBundle("key_cardinfo_data"));
					break;
				case 4098:
				case 4099:
				case 4100:
					cardId = bundle.getLong("key_card_id");
					card = manager.getCard(cardId);
					break;
				case 4101:
					String cardFilePath = bundle
							.getString("key_card_data");
					// Kept in tempFile so that deleteTempFile can remove it when the activity is
					// destroyed.
					tempFile = new File(cardFilePath);
					card = manager.getCard(readFileBytes(tempFile));
					cardType = 4099;
					break;
				default:
					throw new IllegalArgumentException(this
							+ ":illeagal card type");
				}
			}
		}
	}

	/**
	 * onCreate calls this with portrait whatever the real orientation, and each configuration
	 * change calls it again. The existing bitmap is set again because setContentView replaces the
	 * old views.
	 */
	private void setupLayout(int orientation) {
		if (!layoutLocked) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.card_preview_port);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(R.layout.card_preview_land);
			}
			previewImage = (ImageView) findViewById(R.id.image_cardshow);
			buttonPanel = (ViewGroup) findViewById(R.id.button_panel);
			closeButton = findViewById(R.id.btnBack);
			saveButton = findViewById(R.id.btnSave);
			uploadButton = findViewById(R.id.btnSendOut);
			if (previewImage != null && cardBitmap != null) {
				previewImage.setImageBitmap(cardBitmap);
			}

			// Buttons are set up only when all four views exist in the inflated layout. Type 4100
			// matches neither branch, so the layout's own button visibility stays.
			if (uploadButton != null && saveButton != null
					&& closeButton != null && buttonPanel != null) {
				if (showOnly) {
					buttonPanel.setVisibility(View.INVISIBLE);
				} else {
					buttonPanel.setVisibility(View.VISIBLE);
				}
				if (cardType == 4098
						|| cardType == 4097) {
					uploadButton.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.INVISIBLE);
				} else if (cardType == 4099) {
					uploadButton.setVisibility(View.INVISIBLE);
					saveButton.setVisibility(View.VISIBLE);
				}
				closeButton
						.setOnClickListener(new CardPreviewSaveListener(this));
				uploadButton
						.setOnClickListener(new CardPreviewEditListener(this));
				saveButton
						.setOnClickListener(new CardPreviewCancelListener(this));
			}
		}
	}

	/**
	 * Switches to the me tab. With an id other than -1 it also asks MainActivity to broadcast
	 * action_selecte_card with the id in a bundle; that action is what CardSelectedReceiver
	 * listens for.
	 */
	private void openMainWithSelection(long cardId) {
		Intent intent = new Intent("action_switchtab");
		intent.setClass(this, MainActivity.class);
		intent.putExtra("key_tab_tag", "me");
		if (cardId != -1) {
			intent.putExtra("action_send_broadcast", true);
			intent.putExtra("extra_broadcast_action",
					new String[] { "action_selecte_card" });
			Bundle bundle = new Bundle();
			bundle.putLong(CardSelectedReceiver.onCardSelectedListener.SELECTED_CARD_ID, cardId);
			intent.putExtra("extra_broadcast_data", bundle);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Keys are element ids written as decimal strings, and Integer.valueOf throws on any other
	 * key. Avatar entries hold a content Uri that is decoded into a bitmap. Other entries set text
	 * or a social link, and an empty or absent value removes the element from the card.
	 */
	private void applyBundleElements(Bundle bundle) {
		if (bundle != null) {
			Iterator<String> iterator = bundle.keySet().iterator();
			Element element;
			ElementContainer cardElement = card.getCardElement();
			while (iterator != null && iterator.hasNext()) {
				String key = iterator.next();
				element = cardElement.findElementById(Integer.valueOf(key)
						.intValue());
				if (element != null) {
					if (element instanceof AvatarElement) {
						Uri avatarUri = (Uri) bundle.getParcelable(key);
						Bitmap bitmap = null;
						try {
							bitmap = BitmapFactory.decodeStream(
									getContentResolver().openInputStream(
											avatarUri)); // 获得图片的bitmap对象
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bitmap != null) {
							((AvatarElement) element).setImageBitmap(bitmap);
						}
					} else {
						String value = bundle.getString(key);
						if (value != null && !value.equals("")) {
							if (element instanceof TextElement) {
								((TextElement) element).setText(value);
							} else if (element instanceof SocialElement) {
								((SocialElement) element).setSocialLinked(value);
							}
						} else {
							cardElement.removeElement(element);
						}
					}

				}
			}
		}
	}

	void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	/**
	 * Reads the whole file through a 4 KB buffer into a stream presized to 100 KB. It returns null
	 * when the file is missing or a read fails, and that null is then passed to getCard.
	 */
	private byte[] readFileBytes(File file) {
		if (file != null && file.exists() == true) {
			byte[] data = null;
			byte[] buffer = new byte[4096];
			int count = 0;
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(100 * 1024);
				while ((count = fis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
				}
				data = baos.toByteArray();
				fis.close();
				baos.close();
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	final void deleteTempFile() {
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * Switches to the receive tab and asks for two broadcasts: one selecting the card, and one
	 * setting view_model to 4098.
	 */
	private void openReceiveTab(long cardId) {
		Intent intent = new Intent("action_switchtab");
		intent.setClass(this, MainActivity.class);
		intent.putExtra("key_tab_tag", "receivecard");
		intent.putExtra("action_send_broadcast", true);
		intent.putExtra("extra_broadcast_action", new String[] {
				"action_selecte_card",
				"set_view_model" });
		Bundle bundle = new Bundle();
		bundle.putLong(CardSelectedReceiver.onCardSelectedListener.SELECTED_CARD_ID, cardId);
		bundle.putInt("view_model",
				4098);
		intent.putExtra("extra_broadcast_data", bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Lays the card out at CardView's fixed card size, which CardView.init in onCreate sets up
	 * beforehand. The bitmap is kept so that setupLayout can show it again after rotation.
	 */
	private void renderCard() {
		if (card != null && previewImage != null) {
			CardElement cardElement = card.getCardElement();
			cardElement.layout(0, 0, CardView.cardWidthPixels,
					CardView.cardHeightPixels);
			cardBitmap = cardElement.getDrawingCache(
					CardView.cardWidthPixels, CardView.cardHeightPixels,
					true);
			previewImage.setImageBitmap(cardBitmap);
		}
	}

	final void saveCard2() {
		CardManager manager = CardManager.getInstance();
		manager.saveCard(card, cardType, new CardPreviewOperateListener(this));
	}

	/**
	 * Only type 4098 is uploaded before returning to the me tab. Type 4099 goes to the receive tab
	 * without an upload, and other types do nothing.
	 */
	final void uploadAndFinish() {
		if (cardType == 4098) {
			CardManager.getInstance().uploadCard(card);
			openMainWithSelection(card.getId());
		} else if (cardType == 4099) {
			openReceiveTab(card.getId());
		}
	}

	/**
	 * Passes the original intent extras to the editor, whose result returns as request 257.
	 */
	final void editCard() {
		Intent intent = new Intent(getIntent());
		intent.setClass(this, DiyNameCardActivity.class);
		startActivityForResult(intent, 257);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 257: {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The editor returns the new card id as the intent's action string, and parseLong
				// throws if it is not numeric.
				openMainWithSelection(Long.parseLong(data.getAction()));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupLayout(newConfig.orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化CardView所需数据
		CardView.init(this);
		CardManager.getInstance().init(getApplicationContext());
		readIntentExtras();
		setupLayout(Configuration.ORIENTATION_PORTRAIT);
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		renderCard();
	}

	@Override
	protected void onDestroy() {
		// Frees the element's drawing cache and the rendered bitmap, then deletes the file, which
		// exists only for type 4101.
		super.onDestroy();
		if (card != null) {
			card.getCardElement().destroyDrawingCache();
		}
		if(cardBitmap != null && !cardBitmap.isRecycled()) {
			cardBitmap.recycle();
		}
		deleteTempFile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferenceManage manage = PreferenceManage.getInstance();
		manage.setPreference(getApplicationContext());
		boolean isFirstStart = manage.getBoolean(
				"FIRST_START", true);

		// 4101 goes to CardPreviewHandler only on first start in portrait.
		if (isFirstStart
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			handler.sendEmptyMessage(4101);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// As in the download screen, auto-rotate is switched back off in onStop only if this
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
