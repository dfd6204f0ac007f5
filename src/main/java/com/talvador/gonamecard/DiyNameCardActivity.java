/*
 * Runs the card editor screen: it gets a Card from CardManager, or rebuilds it from a
 * saved-instance bundle, and connects the card's CardElement and all its children to shared click,
 * move, focus and delete listeners. Selecting an element sets focusedElement, stores a memento in
 * mementoCaretaker, and fills the matching panel with the element's values inside a
 * WrappingSlidingDrawer that can dock left or right. Images picked from the gallery go through a
 * crop activity and come back in onActivityResult to the focused element, and their data is
 * written to a temp directory that is reloaded after recreation. On leaving, the card's hash is
 * compared with the snapshot taken at load to decide whether to ask before discarding. The many
 * small listener classes all take this activity in their constructors.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DateKeyListener;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.card.SocialStruct;
import com.talvador.gonamecard.selfdefui.AddElementsDialog;
import com.talvador.gonamecard.selfdefui.ColorPicker;
import com.talvador.gonamecard.selfdefui.ColorPickerView;
import com.talvador.gonamecard.selfdefui.CustomizedSpinnerDialog;
import com.talvador.gonamecard.selfdefui.FlexibleSeekBar;
import com.talvador.gonamecard.selfdefui.WrappingSlidingDrawer;
import com.talvador.gonamecard.ui.AvatarElement;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementContainer;
import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.ui.MementoCaretaker;
import com.talvador.gonamecard.ui.MementoInterface;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.SocialElement.SocialType;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.gonamecard.util.FontManager;
import com.talvador.gonamecard.util.Util;
import com.jiubang.app.cropImage.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiyNameCardActivity extends Activity{
	/**
	 * Shows cardElement; refreshCardView hands it the element and makes it editable only outside
	 * portrait orientation.
	 */
	private CardView cardView;
	/**
	 * Card being edited; it stays null when CardManager returns none, and initCardElement then
	 * posts failure messages instead of binding anything.
	 */
	Card card;
	CardElement cardElement;
	/**
	 * Snapshot of cardElement.getHashCode() taken in initCardElement; hasUnsavedChanges compares
	 * the current hash against it.
	 */
	long cardHashCode;
	
	private String cardName;
	
	/**
	 * Element whose panel is in the drawer, or null when nothing is selected; clearFocusedElement
	 * resets it and locks the drawer at the same time.
	 */
	Element focusedElement;
	private Drawable openedHandle;
	private Drawable closedHandle;
	private Drawable rightOpenedHandle;
	private Drawable rightClosedHandle;
	
	private Drawable leftDrawerBackground;
	private Drawable rightDrawerBackground;
	
	private int leftItemBackgroundRes;
	private int rightItemBackgroundRes;
	
	private LayoutInflater inflater;
	
	/**
	 * Inserted between the CARDINFO_ and SOCIAL_ parts of preference keys, so stored social links
	 * are kept separately per account.
	 */
	private String accountPrefix;
	
	/**
	 * Starts at 4098 but onCreate replaces it with the key_card_type extra; when extras exist
	 * without that key, Bundle.getInt yields 0. At 4097 initCardElement fills the card from the
	 * intent, and loadCardFromIntent then sets it back to 4098.
	 */
	int cardType = 4098;
	
	/**
	 * Root frame that receives the intro overlay on top of the editor.
	 */
	private FrameLayout contentFrame;
	
	private byte[] scratchBuffer = new byte[0];
	
	// Request codes
	private static final int REQUEST_CODE_ALBUM = 100;
	/**
	 * REQUEST_CODE_CROP and REQUEST_CODE_CROP_WHOLE share one branch of onActivityResult; they
	 * differ only in the aspect extras that cropAvatar and cropBackground send.
	 */
	private static final int REQUEST_CODE_CROP = 101;
	private static final int REQUEST_CODE_CROP_WHOLE = 102;
	
	// Dialog IDs
	private static final int DIALOG_DISCARD_CARD = 0x101;
	/**
	 * Ids of the managed dialogs built in onCreateDialog; DIALOG_SAVE_CARD builds the
	 * delete-confirm layout.
	 */
	private static final int DIALOG_SAVE_CARD = 0x102;
	private static final int DIALOG_LOAD_CARD = 0x103;
	
	private static final int DIALOG_ADD_ELEMENTS = 0x201;
	/**
	 * The only id that showDialogSafely opens without dropping the selection and closing the
	 * drawer.
	 */
	private static final int DIALOG_FONT_NAME = 0x202;
	
	/**
	 * Border-width bar of the image panel; bindImageElementControls loads it from the selected
	 * image element.
	 */
	FlexibleSeekBar imageBorderSeekBar;
	
	private RadioButton alignLeftRadio;
	private RadioButton alignCenterRadio;
	private RadioButton alignRightRadio;
	private RadioGroup alignRadioGroup;
	
	/**
	 * Holds one editing panel at a time through setContent; its position is 2 or 3, and it is
	 * locked while nothing is selected.
	 */
	WrappingSlidingDrawer drawer;
	
	/**
	 * Color panel and picker; bindColorPanel looks these up again each time it runs.
	 */
	ViewGroup colorPanel;
	ColorPicker colorPicker;
	private Button colorOkButton;
	private Button colorCancelButton;
	
	private FrameLayout drawerLayout;
	private FrameLayout drawerContent;
	private ImageButton leftDockButton;
	private ImageButton drawerToggleButton;
	
	private Button elementCloseButton;
	private Button imageDeleteButton;
	private ImageButton elementMoveButton;
	private ImageButton elementSwapButton;
	private ImageButton imageCancelButton;
	
	// Container panel
	private ViewGroup containerPanel;
	private Button containerCloseButton;
	private Button containerDoneButton;
	
	// Text edit panel
	private ViewGroup textEditPanel;
	private ImageButton textAlignLeftButton;

	private ImageButton textAlignRightButton;

	private ImageButton textAlignCenterButton;
	private ImageButton textMoveUpButton;

	private ImageButton textMoveDownButton;

	private Button imageFirstButton;
	private Button elementSecondButton;

	FlexibleSeekBar borderWidthSeekBar;
	private ImageButton textStyleButton;

	private ImageButton textTypeButton;
	private ImageButton textCancelButton;
	private Button textCloseButton;
	
	// Social panel
	private ViewGroup socialPanel;
	private Button imageSecondButton;
	private Button elementDoneButton;
	
	private EditText hintEditText;
	/**
	 * Content field of the text panel; its key listener changes with the element type in
	 * updateTextKeyListener.
	 */
	private EditText textEditField;
	Button typefaceButton;
	private ImageButton textOptionButton;
	FlexibleSeekBar textSizeSeekBar;
	private CheckBox boldCheckBox;
	private CheckBox italicCheckBox;
	private CheckBox underlineCheckBox;

	private ImageButton textDeleteButton;
	
	// Image panel
	private ViewGroup imagePanel;

	private TableLayout templateTable;
	
	// 用来记录哪些社交信息已用过
	Set usedSocialTypes;
	
	int screenWidth;
	private int screenHeight;

	/**
	 * Keeps the snapshot taken when an element is selected; it is cleared on deselect and written
	 * to the saved-instance bundle so it survives recreation.
	 */
	MementoCaretaker mementoCaretaker;
	
	RelativeLayout introOverlay;	
	/**
	 * True from showIntro until hideIntro finishes without animation; onKeyUp and onPause read it.
	 */
	boolean introShowing = false;
	
	/**
	 * When true, exitActivity uploads the card through CardManager before finishing.
	 */
	boolean saveRequested = false;
	boolean finishRequested = false;
	/**
	 * Each listener object is built once per activity and shared by all elements, including
	 * elements added later through initElement.
	 */
	private Element.onClickListener elementClickListener = new ElementSelectListener(this);
	
	private ColorPickerView.onColorChangedListener colorChangeListener = new ColorChangeListener(
			this);
	
	/**
	 * initCardElement sends it message 4101, with a string resource in arg1, and then 4107 when no
	 * card could be loaded.
	 */
	Handler messageHandler = new DiyNameCardEditHandler(this);
	
    private Element.onMoveListener elementMoveListener = new ElementMoveListener(
            this);
    	
    private Element.onElementDeletedListener elementDeletedListener = new ElementDeleteListener(
            this);

    private Element.OnFocusChangeListener focusChangeListener = new ElementFocusListener(
            this);
    
    private WrappingSlidingDrawer.onDrawerListener drawerListener = new DiyDrawerListener(this);
	
	/**
	 * Not cancelable, so back cannot dismiss it while DIALOG_LOAD_CARD is showing.
	 */
	private Dialog createLoadingDialog() {
		Dialog dialog = new Dialog(this, R.style.CANDY_DIALOG_MASK);
		dialog.setContentView(R.layout.card_editor_progress_list_item);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Decodes the cropped file at the uri's path, scaled down toward the card element's size.
	 * Returns null for a null uri, a file whose size reads as zero, or any exception or error
	 * during decoding.
	 */
	private Bitmap decodeSampledBitmap(Uri uri) {
		Bitmap b = null;
		if (uri != null) {
			try {
				try {
					String filePath = uri.getEncodedPath();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The first pass reads only the dimensions; a zero width or height means the
					// file could not be parsed, so null is returned.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, opts);
					if (opts.outWidth == 0 || opts.outHeight == 0) {
						return b;
					}
					int width = cardElement.getWidth();
					int height = cardElement.getHeight();
					// Long edge is compared with long edge and short edge with short edge, so
					// image orientation does not change the scale.
					int screenLongEdgeSize = Math.max(width, height);
					int screenShortEdgeSize = Math.min(width, height);
					int imageLongEdgeSize = Math.max(opts.outWidth, opts.outHeight);
					int imageShortEdgeSize = Math.min(opts.outWidth, opts.outHeight);
					// Example: a 600x360 card and a 2000x1500 image give ceil(2000/600) = 4 and
					// ceil(1500/360) = 5, so inSampleSize is 5; an image smaller than the card
					// gives 1, so it is not reduced.
					int widthScale = (int) Math.ceil((float)imageLongEdgeSize / screenLongEdgeSize);
					int heightScale = (int) Math.ceil((float)imageShortEdgeSize / screenShortEdgeSize);
					opts.inJustDecodeBounds = false;
					
					opts.inSampleSize = Math.max(widthScale, heightScale);
					
					b = BitmapFactory.decodeFile(filePath, opts);
					 
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
				
			}
		}
		return b;
	}
	
	/**
	 * Does nothing unless onCreate built the overlay, which it does only while FIRST_DIY is still
	 * true.
	 */
	private void showIntro() {
		if (introOverlay != null) {
			introOverlay.setVisibility(View.VISIBLE);
			introShowing = true;
			
			Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
			introOverlay.startAnimation(inAnim);
		}
	}
	
	/**
	 * Every dialog except the font dialog first drops the current selection and closes the drawer;
	 * the font dialog keeps both.
	 */
	void showDialogSafely(int dialogId) {
		if (dialogId != DIALOG_FONT_NAME) {
			clearFocusedElement();
			if (drawer.isOpened()) {
				drawer.close();
			}
		}
		showDialog(dialogId);
	}
	
	/**
	 * Sends the picked image to CropImageActivity and asks for a PNG written to a new temp file.
	 * Avatars get a 1:1 aspect, while other image elements are cropped without a fixed ratio. The
	 * result comes back under REQUEST_CODE_CROP.
	 */
	private void cropAvatar(Uri uri) {
		Uri output = Uri.fromFile(Util.getTempFile(this));
		Intent intent = new Intent(this, CropImageActivity.class);
		
		intent.setData(uri);
		intent.putExtra("output", output);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("scale", true);
		if (focusedElement instanceof AvatarElement) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The card is rebuilt from the bundle instead of being reloaded through CardManager,
			// so edits made before recreation are kept.
			card = new Card(this);
			card.restoreInstanceState(savedInstanceState);
			initCardElement();
			// The focused element is taken from the restored tree and selected again, which
			// rebinds its panel.
			focusedElement= cardElement.getFocusedElement();
			selectElement(focusedElement);
			// Unlocked here because initViews left the drawer locked.
			drawer.unlock();
			// Saved after selectElement, so the memento from before recreation is stored after the
			// one just taken from the restored element.
			mementoCaretaker.saveMemento((MementoInterface) savedInstanceState
					.getParcelable("key_element_memento"));
			
			if (savedInstanceState.getBoolean("key_drawer_opened")) {
				drawer.open();
			}
			
			// 抽屉位置：2 为右侧，3 为左侧
			int position = savedInstanceState.getInt("key_drawer_pos", 2);
			// A stored value other than 2 or 3 leaves both handles and gravity unchanged.
			setDrawerPosition(position);
			if (position == 2) {
				setDrawerGravity(Gravity.RIGHT);
			} else if (position == 3) {
				setDrawerGravity(Gravity.LEFT);
			}
			// Reads back the card's persistent data from the temp directory, where saveTempData
			// and initElement write it.
			restoreTempData();
		} else {
			// With no saved state, the card is fetched by name and type from the intent extras.
			loadNewCard();
		}
	}
	
	/**
	 * The delete listener is not set per element here; initCardElement sets it once on the card
	 * element.
	 */
	private void bindElementListeners(Element e) {
		e.setOnClickListener(elementClickListener);
		e.setOnMoveListener(elementMoveListener);
		e.setOnFocusChangeListener(focusChangeListener);
	}
	
	/**
	 * Sets up a newly added element: defaults by kind, a fresh id, the shared listeners, insertion
	 * into the card and a centred position. data is read only for a TextElement whose type is not
	 * 213, where data.toString() plus ": " becomes the hint, so data must be non-null in that
	 * case.
	 */
	final void initElement(Element e, int type, Object data) {
		if (e instanceof TextElement) {
			TextElement te = (TextElement) e;
			te.setTextSize(30f);
			te.setTextColor(Color.WHITE);
			te.setType(type);
			if (type == 213) {
				te.setText(getString(R.string.card_edit_hint_label));
			} else {
				te.setHintText(data.toString() + ": ");
			}
		} else if (e instanceof AvatarElement) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cardeditor_ic_item_add_head);
			((ImageElement) e).setImageBitmap(bitmap);
		} else if (e instanceof SocialElement) {
			((SocialElement) e).setSocialType(SocialType.valueOf(type));
			initSocialElement((SocialElement) e);
			SocialType socialType = ((SocialElement) e).getSocialType();
			// CUSTOMLINK is never recorded, so custom links stay addable; other types go into
			// usedSocialTypes, which onPrepareDialog passes to the add dialog as disabled items.
			if (socialType != SocialType.CUSTOMLINK) {
				usedSocialTypes.add(socialType);
			}
		} else if (e instanceof ImageElement) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cardeditor_ic_add_image);
			((ImageElement) e).setImageBitmap(bitmap);
		}
		
		// Ids come from Card.getNextValidElementId, so loadCardFromIntent and findElementById can
		// later find the element by id.
		e.setID(Card.getNextValidElementId());
		
		bindElementListeners(e);
		
		// Without a card element the element is still laid out and, for images, persisted, but it
		// is not attached.
		if (cardElement != null) {
			cardElement.addElement(e);
		}
		
		layoutElement(e);
		
		// Image elements write their data to the temp directory at once, like images edited in
		// onActivityResult.
		if (e instanceof ImageElement) {
			e.persistData(Util.getTempFileDir(this));
		}
	}
	private void bindImageElementControls(ImageElement e) {
		imageBorderSeekBar.setMaxValue(e.getMaxBorderWidth());
		imageBorderSeekBar.setProgressValue(e.getBorderWidth());
	}

	/**
	 * Gives a social element its icon and any link stored earlier for this account and social
	 * type.
	 */
	private void initSocialElement(SocialElement e) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false decodes the icon at its pixel size instead of scaling it for screen
        // density.
        opts.inScaled = false;
        
		Resources resources = getResources();
		// 图标按 SocialType 的顺序排列
		int[] iconIds = new int[] { R.drawable.sinaweibo_middle, R.drawable.tencentweibo_middle,
				R.drawable.neteaseweibo_middle, R.drawable.sohuweibo_middle,
				R.drawable.renren_middle, R.drawable.qzone_middle, R.drawable.kaixin_middle,
				R.drawable.douban_middle, R.drawable.facebook_middle, R.drawable.twitter_middle,
				R.drawable.linkedin_middle, R.drawable.googleplus_middle, R.drawable.flickr_middle,
				R.drawable.tumblr_middle, R.drawable.blog_middle, R.drawable.custom_link_middle,
				R.drawable.netease_photo_middle };
		// Indexed by ordinal, so the array must list one icon per SocialType in declaration order;
		// its 17 entries cover ordinals 0 to 16.
		int resId = iconIds[e.getSocialType().ordinal()];
		
		Bitmap b = BitmapFactory.decodeResource(resources, resId, opts);
		e.setImageBitmap(b);
		// 设置社交已保存数据
		String socialLinked = PreferenceManage.getInstance().getString(
				"CARDINFO_" + accountPrefix + "SOCIAL_" + e.getSocialType(), "");
		// Reads the same key that saveSocialLinks writes; an empty string comes back when nothing
		// is stored.
		e.setSocialLinked(socialLinked);
		
	}

	/**
	 * Copies the element's values into the text panel. setText fires the ContentTextWatcher added
	 * in bindTextPanel, and updateTextKeyListener reads focusedElement rather than e, so
	 * focusedElement must already be e, as selectElement makes sure.
	 */
	private void bindTextElementControls(TextElement e) {
		textEditField.setText(e.getText());
		updateTextKeyListener();
		textEditField.requestFocus();
		hintEditText.setText(e.getHintText());
		textSizeSeekBar.setProgressValue((int) e.getTextSize());
		typefaceButton.setText(e.getTypefaceName());
		borderWidthSeekBar.setMaxValue(e.getMaxBorderWidth());
		borderWidthSeekBar.setProgressValue(e.getBorderWidth());
		
		if (e.isTextBold()) {
			boldCheckBox.setChecked(true);
		} else {
			boldCheckBox.setChecked(false);
		}
		
		if (e.isTextItalic()) {
			italicCheckBox.setChecked(true);
		} else {
			italicCheckBox.setChecked(false);
		}
		
		if (e.isTextUnderlined()) {
			underlineCheckBox.setChecked(true);
		} else {
			underlineCheckBox.setChecked(false);
		}
		
		// Gravity 8, 16 and 24 select the left, centre and right radio buttons; any other value
		// leaves id at -1, and RadioGroup.check(-1) clears the selection.
		int id = -1;
		switch (e.getGravity()) {
		case 8:
			id = alignLeftRadio.getId();
			break;
		case 16:
			id = alignCenterRadio.getId();
			break;
		case 24:
			id = alignRightRadio.getId();
			break;
		}
		alignRadioGroup.check(id);
	}
	
	/**
	 * Long toast, centred horizontally and offset 70 pixels up from the bottom.
	 */
	void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 70);
		
		toast.show();
	}

	/**
	 * Without animation the overlay disappears at once and FIRST_DIY is stored as false, so the
	 * intro is not shown again. With animation, the end of the fade goes to
	 * FirstDiyAnimationListener.
	 */
	void hideIntro(boolean animate) {
		if (introOverlay != null) {
			if (animate) {
				Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_fast);
				outAnim.setAnimationListener(new FirstDiyAnimationListener(this));
				introOverlay.startAnimation(outAnim);
			} else {
				introOverlay.clearAnimation();
				introOverlay.setVisibility(View.GONE);
				PreferenceManage.getInstance().putBoolean("FIRST_DIY", false);
				introShowing = false;
			}
		}
	}
	
	/**
	 * Returns false when there is no card, and true for a null, empty or whitespace-only name such
	 * as "   ".
	 */
	final boolean isNameEmpty() {
		if (card != null) {
			String name = card.getName();
			
			return name == null || name.trim().equals("");
		}
		return false;
	}
	

	/**
	 * onPrepareDialog later passes usedSocialTypes to this dialog each time it is shown.
	 */
	private Dialog createAddElementsDialog() {
		AddElementsDialog dialog = new AddElementsDialog(this);
		dialog.setOnItemClickListener(new AddElementItemClickListener(this));
		return dialog;
	}
	
	/**
	 * Runs in onCreate before the panels are built, so FontManager is initialized first.
	 */
	private void initFonts() {
		FontManager.getInstance().init(this);
	}
	
	/**
	 * Ignored unless the focused element is a TextElement.
	 */
	void applyTextColor(int color) {
		if (focusedElement instanceof TextElement) {
			((TextElement) focusedElement).setTextColor(color);
		}
	}

	
	
	/**
	 * The aspect ratio equals the card element's size, so a 600x360 card asks for 600:360 and the
	 * crop matches the card; the result returns under REQUEST_CODE_CROP_WHOLE.
	 */
	private void cropBackground(Uri uri) {
		Uri output = Uri.fromFile(Util.getTempFile(this));
		Intent intent = new Intent(this, CropImageActivity.class);
		
		intent.setData(uri);
		intent.putExtra("output", output);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("scale", true);
		
		int width = cardElement.getWidth();
		int height = cardElement.getHeight();
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		
		startActivityForResult(intent, REQUEST_CODE_CROP_WHOLE);
	}
	
	/**
	 * Places a new element centred vertically in the card view and horizontally in the space
	 * beside the drawer.
	 */
	private void layoutElement(Element e) {
		int width = cardView.getWidth();
		int height = cardView.getHeight();
		int elementWidth;
		int elementHeight;
		if (e instanceof TextElement) {
			// Text elements take a fifth of each side; an 800x480 view gives 160x96.
			elementWidth = (int) (width * 0.2f);
			elementHeight = (int) (height * 0.2f);
		} else {
			// Other elements are square, a fifth of the longer side; an 800x480 view gives
			// 160x160.
			elementWidth = elementHeight = (int) (Math.max(width, height) * 0.2f);
		}
		
		int position = drawer.getPosition();
		
		// The drawer is counted as no wider than half the view.
		int drawerWidth = Math.min(drawer.getWidth(), width / 2);
		int left = 0;
		int top = 0;
		// Example with an 800x480 view, a 300-wide drawer and a 160x96 text element: position 3
		// gives left (800-300-160)/2 = 170 and top (480-96)/2 = 192, and position 2 adds
		// drawer.getRight() to that left. Any other position leaves the element at 0,0.
		if (position == 2) {
			left = drawer.getRight() + (width - drawerWidth - elementWidth) / 2;
			top = (height - elementHeight) / 2;
		} else if (position == 3) {
			left = (width - drawerWidth - elementWidth) / 2;
			top = (height - elementHeight) / 2;
		}
		
		e.layout(left, top, left + elementWidth, top + elementHeight);
	}
	
	/**
	 * Fills the social panel's label and link field from the element.
	 */
	private void bindSocialControls(SocialElement e) {
		TextView textView = (TextView) socialPanel
				.findViewById(R.id.card_editor_social_item_text_view1);
		textView.setText(e.getName());

		EditText socialText = (EditText) socialPanel
				.findViewById(R.id.card_editor_social_item_edit_text);
		socialText.setHint(R.string.card_edit_default_social_infomation_text);
		socialText.setText(e.getSocialLinked());
		// Social links use a plain text key listener, unlike the type-specific listeners used for
		// text elements.
		socialText.setKeyListener(TextKeyListener.getInstance());
	}
	
	/**
	 * False when there is no card element, so back then exits without asking.
	 */
	final boolean hasUnsavedChanges() {
		return cardElement != null && cardElement.getHashCode() != cardHashCode;
	}
	
	/**
	 * onPrepareDialog scrolls this dialog to the typeface shown on typefaceButton each time it
	 * opens.
	 */
	private Dialog createSpinnerDialog() {
		CustomizedSpinnerDialog dialog = new CustomizedSpinnerDialog(this);
		dialog.setOnItemClickListener(new FontItemClickListener(this));
		return dialog;
	}
	
	/**
	 * Binds the card synchronously and then starts DiyLoadThread. The card may be null here, and
	 * initCardElement handles that by posting failure messages.
	 */
	private void loadNewCard() {
		card = CardManager.getInstance().getCard(cardName, cardType);
		
		initCardElement();
		
		DiyLoadThread diyLoadThread = new DiyLoadThread(this);
		diyLoadThread.start();
	}

	/**
	 * Moves the drawer layout and its content to the given side and swaps in the matching
	 * backgrounds. It returns early when the layout already has that gravity, so repeated calls do
	 * nothing.
	 */
	void setDrawerGravity(int gravity) {
		FrameLayout.LayoutParams params = (LayoutParams) drawerLayout
				.getLayoutParams();
		if (params.gravity == gravity) {
			return;
		}

		params.gravity = gravity;
		drawerLayout.setLayoutParams(params);

		params = (LayoutParams) drawerContent.getLayoutParams();
		// The content may have no layout params yet; it then gets params that fill its parent.
		if (params == null) {
			params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		if (params.gravity != gravity) {
			params.gravity = gravity;
		}
		drawerContent.setLayoutParams(params);

		// A gravity other than LEFT or RIGHT keeps the current background, and updateDrawerPadding
		// ignores it too.
		if (gravity == Gravity.LEFT) {
			drawerContent.setBackgroundDrawable(leftDrawerBackground);
		} else if (gravity == Gravity.RIGHT) {
			drawerContent.setBackgroundDrawable(rightDrawerBackground);
		}
		updateDrawerPadding(gravity);

		drawerLayout.invalidate();
	}

	/**
	 * Binds the panel for the element's kind and then installs it. Checks run in order, so an
	 * element matching several types gets the first panel, and anything else leaves the drawer
	 * content unchanged.
	 */
	void showElementPanel(Element e) {
		if (drawer != null) {
			if (e instanceof TextElement) {
				bindTextElementControls((TextElement) e);
				drawer.setContent(textEditPanel);
			} else if (e instanceof SocialElement) {
				bindSocialControls((SocialElement) e);
				drawer.setContent(socialPanel);
			} else if (e instanceof ImageElement) {
				bindImageElementControls((ImageElement) e);
				drawer.setContent(imagePanel);
			} else if (e instanceof ElementContainer) {
				drawer.setContent(containerPanel);
			}
		}
	}
	
	/**
	 * Built for DIALOG_DISCARD_CARD, which handleBack shows when there are unsaved changes; each
	 * of the three buttons gets its own DiscardDialog listener.
	 */
	private Dialog createOptionsDialog() {
		Dialog dialog = new Dialog(this, R.style.CANDY_DIALOG_MASK);
		dialog.setContentView(R.layout.card_editor_card_options_dialog_layout);

		dialog.findViewById(R.id.card_editor_options_dialog_button_discard)
				.setOnClickListener(
						new DiscardDialogCancelListener(this));
		dialog.findViewById(R.id.card_editor_options_dialog_button_save)
				.setOnClickListener(new DiscardDialogConfirmListener(this));
		dialog.findViewById(R.id.card_editor_options_dialog_button_cancel)
				.setOnClickListener(new DiscardDialogDismissListener(this));
		return dialog;
	}

	/**
	 * Takes the card's root element, attaches the shared listeners to it and all its children, and
	 * snapshots its hash.
	 */
	private void initCardElement() {
		if (card != null) {
			cardElement = card.getCardElement();
			if (cardElement != null) {
				cardElement.setOnClickListener(elementClickListener);
				cardElement.setOnFocusChangeListener(focusChangeListener);
				cardElement.setAllChildrenClickListener(elementClickListener);
				cardElement.setAllChildrenMovingListener(elementMoveListener);
				cardElement.setOnElementDeletedListener(elementDeletedListener);
				cardElement.setAllChildrenFocusChangeListener(focusChangeListener);
				// Taken before loadCardFromIntent runs, so a card filled from intent data already
				// counts as changed and back will ask before discarding it.
				cardHashCode = cardElement.getHashCode();
				
				if (cardType == 4097) {
					loadCardFromIntent();
				}

				// 把卡片内容已经被使用过的社交属性添加到usedSocialTypes
				ArrayList<Element> childrenList = cardElement.getChildren();
				// Fills usedSocialTypes from the loaded card, so social types already on it are
				// disabled in the add dialog.
				for (Element e : childrenList) {
					if (e instanceof SocialElement) {
						SocialType socialType = ((SocialElement) e)
								.getSocialType();
						if (socialType != SocialType.CUSTOMLINK) {
							usedSocialTypes.add(socialType);
						}
					}
				}
			}
		} else {
			// Without a card nothing is bound, and messageHandler gets the failure messages
			// instead.
			Message msg = Message.obtain();
			msg.what = 4101;
			msg.arg1 = R.string.card_edit_load_name_card_fail_text;
			
			messageHandler.sendMessage(msg);
			messageHandler.sendEmptyMessage(4107);
		}
	}

	/**
	 * Gives each handle button the background for the drawer's side. Padding is read before
	 * setBackgroundDrawable and written back after it, because setting a background replaces a
	 * view's padding with the drawable's padding.
	 */
	private void updateDrawerPadding(int gravity) {
		if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT) {
			return;
		}

		int backgroundResId = gravity == Gravity.LEFT ? leftItemBackgroundRes
				: rightItemBackgroundRes;
		// This local shadows the field and holds the handle_group child.
		ViewGroup drawerLayout = (ViewGroup) this.drawerLayout
				.findViewById(R.id.handle_group);
		Resources resources = getResources();
		int count = drawerLayout.getChildCount();
		View child;
		int paddingLeft;
		int paddingTop;
		int paddingRight;
		int paddingBottom;
		for (int i = 0; i < count; i++) {
			child = drawerLayout.getChildAt(i);
			paddingLeft = child.getPaddingLeft();
			paddingTop = child.getPaddingTop();
			paddingRight = child.getPaddingRight();
			paddingBottom = child.getPaddingBottom();
			child.setBackgroundDrawable(resources
					.getDrawable(backgroundResId));
			child.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		}
	}
	
	/**
	 * A null argument is ignored, so the current selection stays.
	 */
	void selectElement(Element e) {
		if (e != null) {
			focusedElement = e;
			mementoCaretaker.saveMemento(focusedElement.createMemento());
			
			showElementPanel(focusedElement);
		}
	}

	/**
	 * Only the cancel button gets a listener here.
	 */
	private Dialog createConfirmDialog() {
		Dialog dialog = new Dialog(this, R.style.CANDY_DIALOG_MASK);
		dialog.setContentView(R.layout.card_editor_confirm_dialog_layout);
		
		TextView title = (TextView) dialog
				.findViewById(R.id.card_editor_confirm_dialog_title);
		title.setText(R.string.card_list_delete_confirm_title);
		
		TextView msg = (TextView) dialog
				.findViewById(R.id.card_editor_confirm_dialog_message);
		msg.setText(R.string.card_list_delete_confirm_text);
		
		View cancelBtn = dialog
				.findViewById(R.id.card_editor_confirm_dialog_button_cancel);
		cancelBtn
				.setOnClickListener(new SaveDialogDismissListener(this));
		return dialog;
	}
	
	/**
	 * Gives the card a new id and fills it from the key_cardinfo_data bundle, whose keys are
	 * element ids written as decimal strings; a non-numeric key makes Integer.valueOf throw.
	 */
	private void loadCardFromIntent() {
		card.setId(CardManager.getInstance().buildId());
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle cardInfo = (Bundle) intent.getExtras().getBundle(
					"key_cardinfo_data");
			if (cardInfo != null) {
				int id;
				Element e;
				Set<String> keys = cardInfo.keySet();
				Iterator<String> it = keys.iterator();
				while (it != null && it.hasNext()) {
					String key = it.next();
					id = Integer.valueOf(key);
					// Keys that match no element in the card are skipped.
					e = cardElement.findElementById(id);
					if (e != null) {
						// Avatar entries hold a Uri; if the stream fails to open or decode, the
						// avatar keeps its current image.
						if (e instanceof AvatarElement) {
							Uri uri = (Uri) cardInfo.getParcelable(key);
							Bitmap bitmap = null;
							try {
								bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
							if (bitmap != null) {
								((AvatarElement) e).setImageBitmap(bitmap);
							}
						} else {
							String content = cardInfo.getString(key);
							
							// A missing or empty value removes the element; for example, key "12"
							// mapped to an empty string drops element 12 from the card.
							if (content == null || content.equals("")) {
								cardElement.removeElement(e);
							} else {
								if (e instanceof TextElement) {
									((TextElement) e).setText(content);
								} else if (e instanceof SocialElement) {
									((SocialElement) e).setSocialLinked(content);
								}
							}
						}
					}
				}
				
				// Reset only when the info bundle was present.
				cardType = 4098;
			}
		}
	}

	/**
	 * Ignores values other than 2 and 3 and any call that would not change the position; otherwise
	 * it swaps the handle drawables and then moves the drawer.
	 */
	void setDrawerPosition(int position) {
		if (position == 2 || position == 3) {
			if (drawer.getPosition() != position) {
				if (position == 2) {
					drawer.setOpenedHandle(openedHandle);
					drawer.setClosedHandle(closedHandle);
				} else if (position == 3){
					drawer.setOpenedHandle(rightOpenedHandle);
					drawer.setClosedHandle(rightClosedHandle);
				}
			
				drawer.setPosition(position);
			}
		}
	}
	
	/**
	 * Docks the drawer on the side away from the element. Example: with screenWidth 1080, an
	 * element from x=100 to 300 has centre 200, which is below 540, so the drawer goes to position
	 * 3 with LEFT gravity. A centre exactly at 540 changes nothing, and containers are skipped.
	 */
	private void autoDockDrawer(Element source) {
		if (source instanceof ElementContainer) {
			return;
		}
		int elementCenterX = (source.getLeft() + source.getRight()) / 2;
		int halfScreenWidth = screenWidth / 2;
		if (elementCenterX < halfScreenWidth) {
			setDrawerPosition(3);
			setDrawerGravity(Gravity.LEFT);
		} else if (elementCenterX > halfScreenWidth) {
			setDrawerPosition(2);
			setDrawerGravity(Gravity.RIGHT);
		}
	}
	
	/**
	 * Binds the colour panel again for the element whose panel is being rebuilt.
	 */
	final void initColorPanel(Element e) {
		bindColorPanel();
	}
	
	/**
	 * The add-elements dialog is made again, with fresh adapters, when it is next shown.
	 */
	final void notifyAdapters() {
		removeDialog(DIALOG_ADD_ELEMENTS);
	}
	
	/**
	 * After an element was added or restored: selects it (fresh memento, panel bound to its
	 * values) and docks the drawer on the side away from it.
	 */
	final void afterElementAction(Element e) {
		selectElement(e);
		autoDockDrawer(e);
	}
	
	/**
	 * Loads handle drawables, locks the drawer until something is selected, and inflates the five
	 * panels without a parent so drawer.setContent can install them later; initPanels then
	 * connects their controls.
	 */
	private void initViews() {
		Resources resources = getResources();
		openedHandle = resources
				.getDrawable(R.drawable.handle_opened);
		closedHandle = resources
				.getDrawable(R.drawable.handle_closed);

		rightOpenedHandle = resources
				.getDrawable(R.drawable.handle_opened_right);
		rightClosedHandle = resources
				.getDrawable(R.drawable.handle_closed_right);
		
		drawer = (WrappingSlidingDrawer) findViewById(R.id.drawer);
		drawer.setDrawerListener(drawerListener);
		drawer.lock();		
		
		// 生成文字编辑面板
		textEditPanel = (ScrollView) inflater.inflate(R.layout.card_editor_text_edit_panel, null);
		
		// A clickable panel takes taps on its empty areas.
		textEditPanel.setClickable(true);
		
		// 生成图片编辑面板
		imagePanel = (ViewGroup) inflater.inflate(
				R.layout.card_editor_image_edit_panel, null);
		imagePanel.setClickable(true);
		
		// 生成容器编辑面板
		containerPanel = (ViewGroup) inflater.inflate(
				R.layout.card_editor_container_edit_panel, null);
		containerPanel.setClickable(true);
		
		// 生成社交编辑面板
		socialPanel = (ViewGroup) inflater.inflate(
				R.layout.card_editor_social_line_panel, null);
		socialPanel.setClickable(true);
		
		colorPanel = (ViewGroup) inflater.inflate(
				R.layout.card_editor_color_panel, null);
		colorPanel.setClickable(true);
		
		initPanels();
	}
	
	/**
	 * Each bind step checks for its panel, so a panel that failed to inflate is skipped.
	 */
	private void initPanels() {
		bindTextPanel();
		bindImagePanel();
		bindContainerPanel();
		bindSocialPanel();
		bindColorPanel();
	}
	
	/**
	 * Types 201, 202 and 206 get the dialer key listener, 209 the date one, 217 digits only, and
	 * any other type free text; with no text element focused, the current listener stays.
	 */
	private void updateTextKeyListener() {
		if (focusedElement instanceof TextElement) {
			int textType = focusedElement.getType();
			switch (textType) {
			case 201:
			case 202:
			case 206:
				textEditField.setKeyListener(DialerKeyListener.getInstance());
				break;
			case 209:
				textEditField.setKeyListener(DateKeyListener.getInstance());
				break;
			case 217:
				textEditField.setKeyListener(DigitsKeyListener.getInstance());
				break;
			default:
				textEditField.setKeyListener(TextKeyListener.getInstance());
			}
		} 
	}

	/**
	 * Finds each text-panel control and attaches a listener built with this activity. The view ids
	 * do not describe the listener a control gets; for example, the align-left button gets
	 * WhiteColorClickListener, so read the listener class rather than the id.
	 */
	private void bindTextPanel() {
		if (textEditPanel != null) {
			// 提示编辑框
			hintEditText = (EditText) textEditPanel
					.findViewById(R.id.card_editor_text_hint_edit_field);
			hintEditText.addTextChangedListener(new HintTextWatcher(this));
			
			// 文字编辑框
			textEditField = (EditText) textEditPanel
					.findViewById(R.id.card_editor_text_typed_edit_field);
			textEditField.addTextChangedListener(new ContentTextWatcher(this));
			
			// 字体按钮
			typefaceButton = (Button) textEditPanel
					.findViewById(R.id.card_editor_text_typeface_button);
			typefaceButton.setOnClickListener(new ModeSwitchClickListener(this));
			
			// 文字选项按钮：字号减小
			textOptionButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_option_button);
			textOptionButton.setOnClickListener(new TextSizeDecreaseListener(this));
			
			// 删除按钮：字号增大
			textDeleteButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_delete_button);
			textDeleteButton.setOnClickListener(new TextSizeIncreaseListener(this));
			
			// 字体大小数字条
			textSizeSeekBar = (FlexibleSeekBar) textEditPanel
					.findViewById(R.id.card_editor_text_size_flexible_seek_bar);
			textSizeSeekBar.setOnFlexibleSeekBarChangeListener(new TextSizeSeekBarListener(this));
			
			// 加粗选项
			boldCheckBox = (CheckBox) textEditPanel
					.findViewById(R.id.card_editor_text_bold_checkbox);
			boldCheckBox
					.setOnCheckedChangeListener(new BoldCheckListener(this));
			
			// 斜体选项
			italicCheckBox = (CheckBox) textEditPanel
					.findViewById(R.id.card_editor_text_italic_checkbox);
			italicCheckBox
					.setOnCheckedChangeListener(new ItalicCheckListener(this));
			
			// 下划线选项
			underlineCheckBox = (CheckBox) textEditPanel
					.findViewById(R.id.card_editor_text_underline_checkbox);
			underlineCheckBox
					.setOnCheckedChangeListener(new UnderlineCheckListener(this));
			
			// 文字对齐选框
			alignRadioGroup = (RadioGroup) textEditPanel
					.findViewById(R.id.card_editor_text_align_radiogroup);
			alignLeftRadio = (RadioButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_left_radio);
			alignLeftRadio
					.setOnCheckedChangeListener(new StartGravityCheckListener(this));
			alignRightRadio = (RadioButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_right_radio);
			alignRightRadio
					.setOnCheckedChangeListener(new EndGravityCheckListener(this));
			alignCenterRadio = (RadioButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_center_radio);
			alignCenterRadio
					.setOnCheckedChangeListener(new CenterVerticalCheckListener(this));
			
			textAlignLeftButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_left_button);
			textAlignLeftButton.setOnClickListener(new WhiteColorClickListener(this));
			textAlignRightButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_right_button);
			textAlignRightButton.setOnClickListener(new BlackColorClickListener(this));
			textAlignCenterButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_align_center_button);
			textAlignCenterButton.setOnClickListener(new TextColorPanelClickListener(this));
			
			textMoveUpButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_move_up_button);
			textMoveUpButton.setOnClickListener(new ClearBackgroundClickListener(this));
			
			textMoveDownButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_move_down_button);
			textMoveDownButton.setOnClickListener(new SaveContentClickListener(this));
			
			imageFirstButton = (Button) textEditPanel
					.findViewById(R.id.card_editor_text_first_button);
			imageFirstButton.setOnClickListener(new DecreaseTextBorderListener(this));
			elementSecondButton = (Button) textEditPanel
					.findViewById(R.id.card_editor_text_second_button);
			elementSecondButton.setOnClickListener(new IncreaseTextBorderListener(this));
			
			borderWidthSeekBar = (FlexibleSeekBar) textEditPanel
					.findViewById(R.id.card_editor_text_flexible_seek_bar);
			borderWidthSeekBar.setOnFlexibleSeekBarChangeListener(new TextBorderWidthSeekBarListener(this));		
			
			textStyleButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_style_button);
			textStyleButton.setOnClickListener(new ClearTextBorderColorListener(this));
			textTypeButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_type_button);
			textTypeButton.setOnClickListener(new SetTextBorderColorListener(this));
			textCancelButton = (ImageButton) textEditPanel
					.findViewById(R.id.card_editor_text_cancel_button);
			textCancelButton.setOnClickListener(new ApplyContentListener(this));
			textCloseButton = (Button) textEditPanel
					.findViewById(R.id.card_editor_panel_common_close_button);
			textCloseButton.setOnClickListener(new UndoTextListener(this));
			
		}
	}
	
	/**
	 * Uses several of the same view ids as the text panel; findViewById searches only inside each
	 * inflated panel, so these are separate views.
	 */
	private void bindImagePanel() {
		if (imagePanel != null) {
			imageDeleteButton = (Button) imagePanel
					.findViewById(R.id.card_editor_image_delete_button);
			imageDeleteButton.setOnClickListener(new CardActionClickListener(this));
			
			//变窄按钮
			imageSecondButton = (Button) imagePanel
					.findViewById(R.id.card_editor_text_first_button);
			imageSecondButton.setOnClickListener(new DecreaseImageBorderListener(this));
			
			//变宽按钮
			elementDoneButton = (Button) imagePanel
					.findViewById(R.id.card_editor_text_second_button);
			elementDoneButton.setOnClickListener(new BorderWidthIncreaseClickListener(this));
			
			//边框宽度SeekBar
			imageBorderSeekBar = (FlexibleSeekBar) imagePanel
					.findViewById(R.id.card_editor_text_flexible_seek_bar);
			imageBorderSeekBar.setOnFlexibleSeekBarChangeListener(new BorderWidthSeekBarListener(this));
			
			elementMoveButton = (ImageButton) imagePanel
					.findViewById(R.id.card_editor_text_style_button);
			elementMoveButton.setOnClickListener(new ClearBorderColorClickListener(this));
			
			elementSwapButton = (ImageButton) imagePanel
					.findViewById(R.id.card_editor_text_type_button);
			elementSwapButton.setOnClickListener(new ImageElementClearBorderListener(this));
			
			imageCancelButton = (ImageButton) imagePanel
					.findViewById(R.id.card_editor_text_cancel_button);
			imageCancelButton.setOnClickListener(new ApplyContentClickListener(this));
			
			// The panel's undo and redo buttons get the left and right rotation listeners.
			imagePanel.findViewById(R.id.card_editor_edit_panel_undo_button)
					.setOnClickListener(new RotateImageLeftListener(this));
			imagePanel.findViewById(R.id.card_editor_edit_panel_redo_button)
					.setOnClickListener(new RotateImageRightListener(this));
			imagePanel.findViewById(R.id.card_editor_edit_panel_h_mirror_button)
					.setOnClickListener(new MirrorHorizontalListener(this));
			imagePanel.findViewById(R.id.card_editor_edit_panel_v_mirror_button)
					.setOnClickListener(new MirrorVerticalListener(this));
			
			elementCloseButton = (Button) imagePanel
					.findViewById(R.id.card_editor_panel_common_close_button);
			elementCloseButton.setOnClickListener(new UndoImageListener(this));
		}
	}
	
	/**
	 * Connects the container panel's close and done buttons, the color swatch grid, and the mirror
	 * buttons.
	 */
	private void bindContainerPanel() {
		if (containerPanel != null) {
			containerCloseButton = (Button) containerPanel
					.findViewById(R.id.card_editor_element_close_button);
			containerCloseButton
					.setOnClickListener(new ActionClickListener(
							this));
			ColorSwatchClickListener colorSwatchClickListener = new ColorSwatchClickListener(this);
			
			templateTable = (TableLayout) containerPanel
					.findViewById(R.id.card_editor_template_gridview);
			
			ViewGroup tableRow;
			View cellView;
			// Walks each table row, and only ImageButton cells get the shared
			// ColorSwatchClickListener; other cells are skipped.
			int rowCount = templateTable.getChildCount();
			int columnCount;
			for (int i = 0; i < rowCount; i++) {
				tableRow = (ViewGroup) templateTable.getChildAt(i);
				columnCount = tableRow.getChildCount();
				for (int j = 0; j < columnCount; j++) {
					cellView = tableRow.getChildAt(j);
					if (cellView instanceof ImageButton) {
						cellView.setOnClickListener(colorSwatchClickListener);
					}
				}
			}
	
			containerDoneButton = (Button) containerPanel
					.findViewById(R.id.card_editor_panel_common_close_button);
			containerDoneButton.setOnClickListener(new UndoClickListener(this));
			
			// 暂时禁用撤销和恢复按钮
			View undoButton = containerPanel.findViewById(R.id.card_editor_edit_panel_undo_button);
			View redoButton = containerPanel.findViewById(R.id.card_editor_edit_panel_redo_button);
			// Undo and redo stay disabled on the container panel.
			undoButton.setEnabled(false);
			redoButton.setEnabled(false);
			View hMirrorButton = containerPanel.findViewById(R.id.card_editor_edit_panel_h_mirror_button);
			hMirrorButton.setOnClickListener(new MirrorHorizontalClickListener(this));
			View vMirrorButton = containerPanel.findViewById(R.id.card_editor_edit_panel_v_mirror_button);
			vMirrorButton.setOnClickListener(new MirrorVerticalClickListener(this));
		}
	}
	
	/**
	 * The social link field reports each edit to SocialLinkTextWatcher.
	 */
	private void bindSocialPanel() {
		if (socialPanel != null) {
			EditText socialText = (EditText) socialPanel.findViewById(R.id.card_editor_social_item_edit_text);
			socialText.addTextChangedListener(new SocialLinkTextWatcher(this));
		}
	}
	
	/**
	 * Called from initPanels and again from initColorPanel; a repeated call finds the same views
	 * and replaces their listeners.
	 */
	private void bindColorPanel() {
		if (colorPanel != null) {
			colorPicker = (ColorPicker) colorPanel.findViewById(R.id.card_editor_color_picker_view);
			colorPicker.setOnColorChangedListener(colorChangeListener);
			colorOkButton = (Button) colorPanel.findViewById(R.id.button1);
			colorOkButton.setOnClickListener(new ShowDialogClickListener(this));
			colorCancelButton = (Button) colorPanel.findViewById(R.id.button2);
			colorCancelButton.setOnClickListener(new SaveClickListener(this));
		}
	}
	
	/**
	 * Runs on every resume. CardView.init always runs, but the card element is attached and made
	 * editable only when there is a card and the orientation is not portrait.
	 */
	final void refreshCardView() {
		int orientation = getResources().getConfiguration().orientation;
		
		CardView.init(this);
		if (cardView != null && card != null) {
			if (orientation != Configuration.ORIENTATION_PORTRAIT) {
				cardView.setCardElement(cardElement);
				cardView.setEditable(true);
			}
		}
	}
	
	/**
	 * Loads both sides' backgrounds at the start so setDrawerGravity can switch between them,
	 * connects the dock and toggle buttons, and puts the drawer on the right.
	 */
	private void initDrawerPanel() {
		drawerLayout = (FrameLayout) findViewById(R.id.left_drawer);
		drawerContent = (FrameLayout) drawerLayout
				.findViewById(R.id.drawer_content);

		Resources resources = getResources();
		leftDrawerBackground = resources
				.getDrawable(R.drawable.cardeditor_bg_drawer_content_red);
		rightDrawerBackground = resources
				.getDrawable(R.drawable.cardeditor_bg_drawer_content_red_reverse);

		leftItemBackgroundRes = R.drawable.card_editor_button_content_red_light;
		rightItemBackgroundRes = R.drawable.card_editor_button_content_red_light_reverse;

		leftDockButton = (ImageButton) drawerLayout
				.findViewById(R.id.drawer_dock_button);
		leftDockButton.setOnClickListener(new ElementEditClickListener(
				this));
		drawerToggleButton = (ImageButton) drawerLayout
				.findViewById(R.id.drawer_toggle_button);
		drawerToggleButton.setOnClickListener(new ElementEditRefreshClickListener(
				this));

		setDrawerGravity(Gravity.RIGHT);
	}

	/**
	 * Writes each non-empty social link under CARDINFO_ plus the account prefix plus SOCIAL_ plus
	 * the type, the key that initSocialElement reads; an empty link leaves any stored value in
	 * place.
	 */
	private void saveSocialLinks() {
		if (card != null) {
			PreferenceManage preferenceManage = PreferenceManage.getInstance();
			preferenceManage.setPreference(getApplicationContext());
			List<SocialStruct> socialInfo = card.getAllSocialInfo();
			String key;
			if (socialInfo != null) {
				for (SocialStruct struct : socialInfo) {
					if (struct.mLinked != null && !struct.mLinked.equals("")) {
						key = "CARDINFO_" + accountPrefix + "SOCIAL_"
								+ struct.mSocialType;
						preferenceManage.putString(key, struct.mLinked);
					}
				}
			}
		}
	}
	
	/**
	 * Social links are saved to preferences before the card is handed to CardManager with type
	 * 4098 and a SaveCardCallback.
	 */
	final void saveCard3() {
		if (card != null) {
			saveSocialLinks();
			CardManager.getInstance().saveCard(card, 4098,
					new SaveCardCallback(this));
		}
	}

	/**
	 * The picked image returns under REQUEST_CODE_ALBUM and is then sent to cropping according to
	 * the focused element.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}
	
	/**
	 * Counterpart of restoreTempData; both use the same temp directory.
	 */
	final void saveTempData() {
		if (card != null) {
			card.saveCardPersistentData(Util.getTempFileDir(this));
		}
	}
	
	private void restoreTempData() {
		if (card != null) {
			card.restoreCardPersistentData(Util.getTempFileDir(this));
		}
	}
	
	/**
	 * Empties the temp directory, which exitActivity does before finishing.
	 */
	final void clearTempData() {
		Util.clearTempFileDir(this);
	}

	/**
	 * Asks through DIALOG_DISCARD_CARD only when hasUnsavedChanges is true; otherwise it exits at
	 * once.
	 */
	private void handleBack() {
		if (hasUnsavedChanges()) {
			showDialogSafely(DIALOG_DISCARD_CARD);
		} else {
			exitActivity();
		}
	}

	/**
	 * Uploads first when saveRequested is set, then clears the temp files and finishes.
	 */
	final void exitActivity() {
		if (saveRequested) {
			CardManager.getInstance().uploadCard(card);
		}
		finishRequested = false;
		clearTempData();
		finish();
	}
	
	/**
	 * Drops the selection and its memento and locks the drawer; it does nothing when nothing is
	 * selected.
	 */
	final void clearFocusedElement() {
		if (focusedElement != null) {
			focusedElement.clearFocus();
			focusedElement = null;
			mementoCaretaker.clearMemento();
			drawer.lock();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_ALBUM) {
				if (data != null) {
					Uri sourceUri = data.getData();
					
					// A picked image goes to cropping; with no image or container element focused,
					// the pick is dropped.
					if (focusedElement instanceof ImageElement) {
						cropAvatar(sourceUri);
					} else if (focusedElement instanceof ElementContainer) {	
						cropBackground(sourceUri);
					}
				}
			} else if (requestCode == REQUEST_CODE_CROP || requestCode == REQUEST_CODE_CROP_WHOLE) {
				Bitmap b = null;
				File needDeleteFile = null;
				if (data != null) {
					// The crop result's output location arrives in the intent's action string,
					// which is parsed as a Uri whose encoded path is the file.
					String action = data.getAction();
					Uri uri = Uri.parse(action);
					b = decodeSampledBitmap(uri);
					needDeleteFile = new File(uri.getEncodedPath());
				}
				if (b != null && focusedElement != null) {
					if (focusedElement instanceof ImageElement) {
						((ImageElement) focusedElement).setImageBitmap(b);
					} else if (focusedElement instanceof ElementContainer){
						focusedElement.setBackgroundBitmap(b);
					}
					// After a successful decode, the element's data is written to the temp
					// directory so restoreTempData can reload it.
					focusedElement.persistData(Util.getTempFileDir(this));
				}
				
				// The crop file is deleted whether or not decoding worked.
				if (needDeleteFile != null && needDeleteFile.exists()) {
					needDeleteFile.delete();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first, so leaving takes a second back press.
		if (drawer.isOpened()) {
			drawer.animateClose();
		} else {
			handleBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: CardManager is initialized before any card lookup, the caretaker and
		// usedSocialTypes exist before restoreState selects elements, and the views and drawer are
		// built before restoreState uses them.
		super.onCreate(savedInstanceState);
		
		CardManager.getInstance().init(getApplicationContext());
		
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenWidth = (int) (metric.widthPixels);
		screenHeight = (int) (metric.heightPixels);
		
		mementoCaretaker = new MementoCaretaker();
		usedSocialTypes = new HashSet<>();
		
		setContentView(R.layout.diy_name_card_layout);
		contentFrame = (FrameLayout) findViewById(R.id.content_container);
		
		accountPrefix = AccountCache.getGGIdSavePrefix(this);

		cardView = (CardView) findViewById(R.id.card);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				cardName = bundle.getString("key_card_name");
				cardType = bundle.getInt("key_card_type");
			}
		}
		
		initFonts();
		initViews();
		initDrawerPanel();
		
		restoreState(savedInstanceState);
		
		PreferenceManage instance = PreferenceManage.getInstance();
		instance.setPreference(getApplicationContext());
		// FIRST_DIY defaults to true, so the intro shows until hideIntro stores false.
		boolean showIntro = instance.getBoolean("FIRST_DIY", true);
		if (showIntro) {
			introOverlay = (RelativeLayout) inflater.inflate(R.layout.diy_name_card_intro_overlay, null);
			
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			introOverlay.setLayoutParams(params);
			contentFrame.addView(introOverlay);
			introOverlay.setOnClickListener(new DiyNameCardClickListener
					(this));
			showIntro();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and then reused; an unknown id returns null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DISCARD_CARD:
			dialog = createOptionsDialog();
			break;
		case DIALOG_ADD_ELEMENTS:
			dialog = createAddElementsDialog();
			break;
		case DIALOG_LOAD_CARD:
			dialog = createLoadingDialog();
			break;
		case DIALOG_SAVE_CARD:
			dialog = createConfirmDialog();
			break;
		case DIALOG_FONT_NAME:
			dialog = createSpinnerDialog();
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the intro shows, a back key-up only fades it out; super.onKeyUp is skipped, so the
		// default back handling does not run.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& introShowing) {
			
			hideIntro(true);
		
		} else {
			
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Hiding without animation here stores FIRST_DIY as false even when the screen is left
		// while the intro shows.
		if (introShowing) {
			hideIntro(false);
		}
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing of a cached dialog, so the font list and the disabled social
		// items match the current state every time.
		super.onPrepareDialog(id, dialog);
		if (id == DIALOG_FONT_NAME) {
			if (typefaceButton != null) {
				((CustomizedSpinnerDialog) dialog).scrollToLastCheckedItem(typefaceButton.getText());
			}
		} else if (id == DIALOG_ADD_ELEMENTS) {
			((AddElementsDialog) dialog).setDisabledSocialItem(usedSocialTypes);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The card view is rebound on every resume, after any orientation change.
		refreshCardView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the drawer and memento keys that restoreState reads; the card saves its own state
		// into the same bundle.
		super.onSaveInstanceState(outState);
		
		if (card != null) {
			card.saveInstanceState(outState);
		}
		
		outState.putBoolean("key_drawer_opened", drawer.isOpened());
		outState.putInt("key_drawer_pos", drawer.getPosition());
		outState.putParcelable("key_element_memento", mementoCaretaker
				.retrieveMemento());
	}
}
