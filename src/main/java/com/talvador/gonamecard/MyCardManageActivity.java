/*
 * Lists the user's own cards from CardManager in a ListView, and a tap on a row opens an operation
 * panel under it whose edit, delete, share and preview callbacks come back here by position.
 * onCreate builds the adapter before initViews, which wires the list, empty view, intro dialog,
 * add button and card-selected receiver. refreshCardList queries the cards again and swaps the
 * cursor after a change. Sharing goes through a dialog of email, SMS and Bluetooth rows, plus bump
 * and QR rows for the default card, and the Bluetooth path resumes in onActivityResult. A one-time
 * share prompt overlay is added in onResume when exactly one card exists.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.cardshare.BluetoothShare;
import com.talvador.gonamecard.cardshare.BumpModifyActivity;
import com.talvador.gonamecard.selfdefui.MyCardOperationPanel;
import com.talvador.gonamecard.selfdefui.MyCardOperationPanel.MyCardOperationListener;
import com.talvador.net.CardHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardManageActivity extends Activity implements
CardSelectedReceiver.onCardSelectedListener,
MyCardOperationListener
{
	private final String tag = "MyCardManageActivity";

	private ListView cardListView;
	private MyCardAdapter cardAdapter;
	private FrameLayout contentLayout;
	private ViewGroup emptyLayout;
	private Button addButton;

	/**
	 * Card type codes sent as key_card_type. Edit and preview both send cardTypeDiy, and 4097 is
	 * the same literal NewCardActivity sends for a chosen template.
	 */
	private final int cardTypeTemplate = 4097;
	private final int cardTypeDiy = 4098;
	private final int cardTypeDiyAlt = 4099;
	private final int cardTypeFour = 4100;
	private final int cardTypeFive = 4101;
	private final int cardTypeSix = 4102;
	private BroadcastReceiver cardSelectedReceiver;

	LayoutInflater layoutInflater;
	/**
	 * Dialog ids handled by onCreateDialog and onPrepareDialog; any other id yields no dialog.
	 */
	private final int dialogIdPublicSet = 8193;
	private final int dialogIdDelete = 8194;
	MyCardOperationPanel operationPanel;

	/**分享提示，仅在只有一张名片时显示*/
	RelativeLayout sharePromptView;
	/**
	 * True while the share prompt overlay is on screen. showSharePrompt sets it and only
	 * toggleSharePrompt(false) clears it; onKeyUp and onPause read it to decide how to close the
	 * prompt.
	 */
	boolean sharePromptVisible = false;
	
	Handler updateHandler;
	/** 当前操作的名片ID */
	long selectedCardId;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyCardActionReceiver statusReceiver = null;

	/**简介对话框*/
	private Dialog introDialog = null;
	CheckBox publicCheckBox = null;
	/**
	 * Default card id read once in initViews from preferences under the account's mGGId, so each
	 * account keeps its own value; -1 when none is stored.
	 */
	private long defaultCardId = -1;
	PublicCardChangedListener publicCardChangedListener;
	
	/**
	 * Requires cardAdapter to exist already, since setupListView attaches it and refreshEmptyState
	 * reads its cursor. The card-selected receiver registered here is unregistered in onDestroy.
	 */
	private void initViews() {
		setupListView();
		refreshEmptyState();
		
		introDialog = createIntroDialog();
		TextView introText = (TextView) introDialog
				.findViewById(R.id.intro_dialog_text);
		introText.setText(R.string.intro_dialog_desc);
		
		layoutInflater = LayoutInflater.from(this);
		addButton = (Button) findViewById(R.id.button_my_card_add);
		addButton.setOnClickListener(new MyCardNewCardClickListener(this));
		
		updateHandler  = new MyCardManageHandler(this);
		
		// 注册名片选中广播接收器
		cardSelectedReceiver = new CardSelectedReceiver();
		((CardSelectedReceiver) cardSelectedReceiver)
				.setOnCardSelectedListener(this);
		registerReceiver(cardSelectedReceiver,
				((CardSelectedReceiver) cardSelectedReceiver)
						.getRecivableBroadcastIntentFilter());
		
		operationPanel = new MyCardOperationPanel(this, this);
		operationPanel.setOnHierarchyChangeListener(new OperationPanelHierarchyListener(this));
		
		/* 获取本次登录账号ID缓存的默认名片ID */
		GoNamecardAccount gnAccount = AccountCache.getAccount(this);
		defaultCardId = PreferenceManage.getInstance().getLong(gnAccount.mGGId, -1);
	}
	/**
	 * Cancelable intro dialog whose cancel goes to DismissOnCancelListener; initViews only builds
	 * it and sets its text.
	 */
	private Dialog createIntroDialog() {
		Dialog dialog = new Dialog(this, R.style.LoginDialog);
		dialog.setContentView(R.layout.intro_dialog);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DismissOnCancelListener(this));
		return dialog;
	}

	private void setupListView() {
		cardListView = (ListView) findViewById(R.id.my_card_list);
		// A null divider removes the separator lines between card rows.
		cardListView.setDivider(null);
		cardListView.setAdapter(cardAdapter);
		cardListView
				.setOnItemClickListener(new MyCardManageItemClickListener(this));
	}

	/**
	 * 定位到指定位置的名片
	 * @param index
	 */
	private void selectItem(int index) {
		// setSelection brings the row at index to the top; nothing happens before setupListView
		// has run.
		if (cardListView != null) {
			cardListView.setSelection(index);
		}
	}
	
	/**
	 * 查找指定名片在列表中的位置
	 * @param cardId
	 * @return 名片所在位置，找不到时为0
	 */
	private int findCardPosition(long cardId) {
		// Resolves the id to a card name through CardManager, then scans the adapter cursor's name
		// column from the first row, and the first match wins. For example, a name found in the
		// third row returns 2. An unknown id and a name missing from the cursor both fall back to
		// row 0. The scan moves the shared adapter cursor and leaves it at the match or past the
		// end.
		String fileName = CardManager.getInstance().queryCardName(cardId);
		if(null == fileName)
		{
			return 0;
		}
		Cursor c = cardAdapter.getCursor();
		int count = c.getCount();
		int idxName = c.getColumnIndex("name");
		c.moveToFirst();
		for (int i=0; i<count; i++) {
			String s = c.getString(idxName);
			if (fileName.equals(s)) {
				return c.getPosition();
			}
			c.moveToNext();
		}
		return 0;
	}

	/**
	 * 根据是否有数据来显示提示
	 */
	private void refreshEmptyState()
	{
        // The empty view is looked up here, so showEmptyView and hideEmptyView do nothing until
        // this has run once. A null or zero-row cursor counts as empty.
        emptyLayout = (ViewGroup) findViewById(R.id.empty);
        Cursor cursor = cardAdapter.getCursor();
        if(cursor!=null && cursor.getCount() > 0)
        {
        	hideEmptyView();
        }
        else
        {
        	showEmptyView();
        }
	}
	
	/**
	 * 跳转到 BumpModifyActivity 分享当前操作的名片
	 */
	final void openBumpModify() {
		// Shares selectedCardId, so that field must already hold the card being shared; the
		// gallery of other cards is turned off.
		Intent intent = new Intent();
		intent.setClass(this, BumpModifyActivity.class);
		intent.putExtra("Key_Bump_Card_Id", selectedCardId);
		intent.putExtra("key_show_cards_gallery", false);
		startActivity(intent);
	}
	
	/**
	 * 点击某条名片后会触发。
	 */
	final void onCardItemClick(AdapterView adapter, View view, int position, long id) {
		// First keeps the tapped row fully visible: the first row is pinned to the top if cut off
		// above, the last row is aligned to the bottom if cut off below, and a middle row is
		// aligned to whichever edge it overflows.
		int lastItemIdx = cardAdapter.getCount() - 1;
		int top = view.getTop();
		int bottom = view.getBottom();
		int selectViewHeight = view.getHeight();
		int listHeight = cardListView.getHeight();

		if (0 == position) {
			if (top < 0) {
				cardListView.setSelectionFromTop(position, 0);
			}
		} else if (lastItemIdx == position) {
			if (bottom > listHeight) {
				// Aligns the row's bottom with the list's bottom. With a list 800 px high and a
				// 200 px last row whose bottom is at 900, the row is placed at offset 600.
				cardListView.setSelectionFromTop(position, listHeight - selectViewHeight);
			}
		} else {
			// A middle row that exactly touches an edge (top 0 or bottom equal to the list height)
			// passes this test but matches neither inner branch, so it stays where it is.
			if (top <= 0 || bottom >= listHeight) {
				if (top < 0) {
					cardListView.setSelectionFromTop(position, 0);
				} else if (bottom > listHeight) {
					cardListView.setSelectionFromTop(position, listHeight - selectViewHeight);
				}
			}
		}

		// Tapping the row whose panel is already open closes it. Any other row moves the panel
		// into that row's holder frame.
		if (position == operationPanel.getSelectedIndex()) {
			operationPanel.remove();
		} else {
			FrameLayout holder = (FrameLayout) view 
					.findViewById(R.id.mycard_operation_panel_holder);
			operationPanel.showCorpusDialog(holder, position);
		}
	}
	
	final void refreshCardList() {
		Log.d(tag, "updateUi");
		// Queries the user's cards again and swaps the adapter cursor, then updates the empty view
		// by the same rule as refreshEmptyState. deleteClick calls it so a removed card disappears
		// from the list.
		Cursor cursor = CardManager.getInstance().querySelfCard();
		cardAdapter.changeCursor(cursor);
		if(cursor!=null && cursor.getCount() > 0)
        {
        	hideEmptyView();
        }
        else
        {
        	showEmptyView();
        }
	}
	

	/**
	 * 点击某条名片后点击「编辑」会触发。
	 */
	@Override
	public void editClick(int position) {
		// Positions outside 0..count-1 are ignored, as in every panel callback. The edit screen
		// receives the card as a file name built from the row id, so id 42 gives 42.per, sent with
		// cardTypeDiy.
		if (position < 0 || position > (cardAdapter.getCount() - 1)) {
			return;
		}
		// 跳转到自定义页
		String filename = Long.valueOf(cardAdapter.getItemId(position)).toString() + ".per";
		Intent intent = new Intent();
		intent.putExtra("key_card_name", filename);
		intent.putExtra("key_card_type", cardTypeDiy);
		intent.setClass(this, DiyNameCardActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击某条名片后点击「删除」会触发。
	 */
	@Override
	public void deleteClick(int position) {

		if (position < 0 || position > (cardAdapter.getCount() - 1)) {
			return;
		}
		
		// Deletes at once with no confirmation step. Only a successful removeCard refreshes the
		// list; a failure is just logged.
		long cardid = cardAdapter.getItemId(position);
		if (CardManager.getInstance().removeCard(cardid)) {
			Log.d("MyCardManageActivity", "performDeleteBtnClick：" //$NON-NLS-1$
					+ "removeCard 成功"); //$NON-NLS-1$
			refreshCardList();
		} else {
			Log.d("MyCardManageActivity", "performDeleteBtnClick：" //$NON-NLS-1$
					+ "removeCard 出错"); //$NON-NLS-1$
		}
	}

	/**
	 * 点击某条名片后点击「分享」会触发。
	 */
	@Override
	public void shareClick(int position) {
		if (position < 0 || position > (cardAdapter.getCount() - 1)) {
			return;
		}
		long cardid = cardAdapter.getItemId(position);
		// The file name is built only for the log line; the share dialog works from the id.
		String filename = Long.valueOf(cardid).toString() + ".per";//$NON-NLS-1$
		showShareDialog(cardid);
		Log.d("MyCardManageActivity", "filename = " + filename); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 点击某条名片后点击「预览」会触发。
	 */
	@Override
	public void showClick(int position) {
		if (position < 0 || position > (cardAdapter.getCount() - 1)) {
			return;
		}
		long cardid = cardAdapter.getItemId(position);
		Intent i = new Intent(this, CardPreviewActivity.class);
		i.putExtra("key_card_type", cardTypeDiy);
		i.putExtra("key_card_id", cardid);
		i.putExtra("show_only", true);
		startActivity(i);
	}

	/**
	 * 以邮件渠道进行名片推广时被调用的方法。
	 */
	final void sendEmail() {
		// The chooser lets the user pick a mail app. The body is the email_main text followed
		// directly by the cached domain, with no separator.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")); //$NON-NLS-1$
		email.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.title));
		String siteUrl = AccountCache.getDomain(this).mDomain;
		email.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.email_main)+siteUrl);
		startActivity(Intent.createChooser(email, this.getString(R.string.str_choose_email)));
	}

	/**
	 * 以短信渠道进行名片推广时被调用的方法。
	 */
	final void sendSms() {
		// Same body as sendEmail, but carried in the sms_body extra rather than EXTRA_TEXT and
		// started without a chooser.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")); //$NON-NLS-1$
		String siteUrl = AccountCache.getDomain(this).mDomain;
		sms.putExtra("sms_body", this.getString(R.string.email_main)+siteUrl);

		startActivity(sms);
	}

	/**
	 * 以蓝牙渠道进行名片推广时被调用的方法。
	 */
	final void shareViaBluetooth() {
		// When Bluetooth is already on, it is turned off and a BluetoothStateReceiver is
		// registered for state changes. When it is off, discoverability is requested straight
		// away, and that path continues in onActivityResult under request code 2.
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
			IntentFilter filter = new IntentFilter(
					BluetoothAdapter.ACTION_STATE_CHANGED);
			BluetoothStateReceiver receiver = new BluetoothStateReceiver(this);
			registerReceiver(receiver, filter);
		} else {
			requestBluetoothDiscoverable();
		}
	}

	/**
	 * 请求使蓝牙可被发现，持续120秒。
	 */
	final void requestBluetoothDiscoverable() {
		// The 120-second duration is also the result code onActivityResult checks for request code
		// 2, so the two values must change together.
		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent
				.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120);
		startActivityForResult(discoverableIntent, 2);
	}

	@Override
	public void onCardSelected(long cardId) {
		// Called from CardSelectedReceiver. An id of -1 selects the first row; any other id is
		// mapped by findCardPosition, which also falls back to row 0.
		int position;
		if (cardId != -1) {
			position = findCardPosition(cardId);
		} else {
			position = 0;
		}
		selectItem(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches open BluetoothShare with selectedCardId, so that field must still hold the
		// card chosen when sharing began.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(this, BluetoothShare.class);
				intent.putExtra(BluetoothShare.KEY_BLUETOOTH_CARD_ID, selectedCardId);
				startActivity(intent);
			}
			break;
		case 2:
			// 可被发现请求成功时，结果码为可被发现的秒数
			if (resultCode == 120) {
				Intent intent = new Intent();
				intent.setClass(this, BluetoothShare.class);
				intent.putExtra(BluetoothShare.KEY_BLUETOOTH_CARD_ID, selectedCardId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// CardManager is initialized with the application context before querySelfCard feeds the
		// adapter.
		CardManager.getInstance().init(getApplicationContext());
		setContentView(R.layout.activity_mycard_manage);
		contentLayout = (FrameLayout) findViewById(R.id.mycard_manage_frame_layout);
		// The adapter must exist before initViews, which attaches it to the list and reads its
		// cursor.
		cardAdapter = new MyCardAdapter(this, this, CardManager.getInstance()
				.querySelfCard());

		initViews();
		
		/* 注册广播接收器 */
		statusReceiver = new MyCardActionReceiver(this);
		registerReceiver(statusReceiver, statusReceiver.createActionFilter());
		
		publicCardChangedListener = new PublicCardChangedNoOpListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case dialogIdPublicSet:
				// onCreateDialog builds each dialog once per id; onPrepareDialog then runs every
				// time it is shown.
				dialog = createPublicSetDialog();
				break;
			case dialogIdDelete:
				dialog = createDeleteDialog();
				break;
			default:
				dialog = null;
		}
		return dialog;
	}
	
	/**
	 * Dialog for making a card public. The change button, the other button and the checkbox each
	 * report to their own listener object, which holds this activity.
	 */
	private Dialog createPublicSetDialog() {
		Dialog alert = new Dialog(this, R.style.LoginDialog);
		alert.setContentView(R.layout.dialog_normal);
		
		View changeBtn = alert.findViewById(R.id.button_dialog_change);
		changeBtn.setOnClickListener(new ConfirmPublicClickListener(this));
		
		View cancelBtn = alert.findViewById(R.id.button_dialog_continue);
		cancelBtn.setOnClickListener(new UncheckAndDismissClickListener(this));
		
		/** 不再提醒 */
		CheckBox cb = (CheckBox) alert.findViewById(R.id.cb_dialog);
		cb.setOnCheckedChangeListener(new FirstSetPublicCheckListener(this));
		return alert;
	}
	
	/**
	 * Unregisters both receivers set up in initViews and onCreate, and clears the adapter's cursor
	 * if the adapter was created.
	 */
	@Override
	protected void onDestroy() {
		/* 退出时注销广播接收器 */
		unregisterReceiver(cardSelectedReceiver);
		/* 退出时清空适配器数据 */
		if(null != cardAdapter)
		{
			cardAdapter.clearCursor();
		}
		
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a Back release that was tracked and not canceled is handled. An open share prompt
		// is animated away first; otherwise operationPanel.remove() decides whether Back is
		// consumed. Every other key returns false.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.isTracking() && !event.isCanceled()) {
			if (sharePromptVisible) {
				// Passing true plays the share_prompt_hide animation with
				// SharePromptAnimationListener rather than hiding the view at once.
				toggleSharePrompt(true);
			} else {
				handled = operationPanel.remove();
			}
		} else {
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	protected void onPause() {
		// 暂停时隐藏分享提示动画
		if (sharePromptVisible) {
			// The immediate path also records SHOW_SHARE_PROMPT, so pausing counts as having seen
			// the prompt.
			toggleSharePrompt(false);
		}
		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Stores the inverse of the checkbox: checked writes KEY_FIRST_SET_PUBLIC false and
		// unchecked writes true.
		if (id == dialogIdPublicSet) {
			boolean isChecked = ((CheckBox) dialog.findViewById(R.id.cb_dialog)).isChecked();
			if (isChecked) {
				PreferenceManage.getInstance().putBoolean("KEY_FIRST_SET_PUBLIC", false);
			} else {
				PreferenceManage.getInstance().putBoolean("KEY_FIRST_SET_PUBLIC", true);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 第一次显示分享提示动画
		boolean shown = PreferenceManage.getInstance().getBoolean("SHOW_SHARE_PROMPT", false);
		Cursor cursor = cardAdapter.getCursor();
        // Runs only when there is exactly one card and SHOW_SHARE_PROMPT is still false. Zero
        // cards, several cards or an already dismissed prompt skip it. The overlay is inflated to
        // fill contentLayout.
        if(cursor!=null && cursor.getCount() == 1 && !shown)
        {
        	sharePromptView = (RelativeLayout) layoutInflater.inflate(
        			R.layout.share_prompt, null);
        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        			FrameLayout.LayoutParams.MATCH_PARENT,
        			FrameLayout.LayoutParams.MATCH_PARENT);
        	sharePromptView.setLayoutParams(params);
			contentLayout.addView(sharePromptView);
        	sharePromptView.setOnClickListener(new MyCardManageClickListener(this));
			showSharePrompt();
        }
	}

	private void showEmptyView()
	{
		if(emptyLayout!=null && emptyLayout.getVisibility() !=View.VISIBLE )
		{
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideEmptyView()
	{
		// Hides with INVISIBLE rather than GONE, so the empty layout keeps its space in the
		// layout.
		if(emptyLayout!=null && emptyLayout.getVisibility() !=View.INVISIBLE)
		{
			emptyLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showSharePrompt() {
		if (sharePromptView != null) {
			sharePromptView.setVisibility(View.VISIBLE);
			// Sets the flag read by onKeyUp and onPause before the show animation starts.
			sharePromptVisible  = true;
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.share_prompt_show);
			sharePromptView.startAnimation(anim);
		}
	}
	
	void toggleSharePrompt(boolean show) {
		if (sharePromptView != null) {
			if (show) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.share_prompt_hide);
				anim.setAnimationListener(new SharePromptAnimationListener(this));
				sharePromptView.startAnimation(anim);
			} else {
				// Immediate hide: clears any running animation, hides the view and records
				// SHOW_SHARE_PROMPT true, so onResume will not add the prompt again.
				sharePromptView.clearAnimation();
				sharePromptView.setVisibility(View.GONE);
				PreferenceManage.getInstance().putBoolean("SHOW_SHARE_PROMPT", true);
				sharePromptVisible = false;
			}
		}
	}
	
	/**
	 * 显示分享菜单
	 * @param cardId 要分享的名片id
	 */
	private void showShareDialog(final long cardId) {
		Dialog dialog = new Dialog(this, R.style.LoginDialog);
		dialog.setContentView(R.layout.dialog_share_card);
		ListView listView = (ListView) dialog.findViewById(R.id.list_share);
		List<Map<String, Object>> data = buildShareItems(cardId);
		// Each row's Key_Share_Image and Key_Share_Text feed the icon and text views of
		// dialog_share_item.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.dialog_share_item, new String[] {
						"Key_Share_Image", "Key_Share_Text" },
				new int[] { R.id.imageview_share_icon, R.id.textview_share_text });
		listView.setAdapter(adapter);
		// CardMenuClickListener receives the card id and the dialog so it can act on the chosen
		// row.
		listView.setOnItemClickListener(new CardMenuClickListener(this, cardId, dialog));
		dialog.show();
	}
	
	private List<Map<String, Object>> buildShareItems(long cardId) {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> emailItem = new HashMap<String, Object>();
		emailItem.put("Key_Share_Image", R.drawable.email2);
		emailItem.put("Key_Share_Text", this.getString(R.string.email));
		datas.add(emailItem);
		
		Map<String, Object> smsItem = new HashMap<String, Object>();
		smsItem.put("Key_Share_Image", R.drawable.message2);
		smsItem.put("Key_Share_Text", this.getString(R.string.sms));
		datas.add(smsItem);
		
		Map<String, Object> bluetoothItem = new HashMap<String, Object>();
		bluetoothItem.put("Key_Share_Image", R.drawable.bluetooth_share);
		bluetoothItem.put("Key_Share_Text", this.getString(R.string.bluetooth_share));
		datas.add(bluetoothItem);
		
		CardManager cm = CardManager.getInstance();
		GoNamecardAccount gnAccount = AccountCache.getAccount(this);
		long defaultCardId = cm.queryDefaultCardId(gnAccount);
		// Bump and QR entries are added only for the account's default card, as queried from
		// CardManager rather than the cached field, and only when a domain is cached. Email, SMS
		// and Bluetooth are always rows 0, 1 and 2.
		if (defaultCardId == cardId && AccountCache.isExistDomain(this)) {
			Map<String, Object> bumpRequestItem = new HashMap<String, Object>();
			bumpRequestItem.put("Key_Share_Image", R.drawable.button_share_bumpshow);
			bumpRequestItem.put("Key_Share_Text", this.getString(R.string.share_bump_request));
			datas.add(bumpRequestItem);
			
			Map<String, Object> qrItem = new HashMap<String, Object>();
			qrItem.put("Key_Share_Image", R.drawable.button_share_qrcode);
			qrItem.put("Key_Share_Text", this.getString(R.string.share_qr_code));
			datas.add(qrItem);	
		}
		
		return datas;
	}
	
	/**
	 * 设为公开或取消公开名片，仅在已登录时执行
	 */
	final void togglePublicCard(long isModelId, boolean open) {
		// With no cached account nothing happens and no request is sent; open chooses between
		// setting and cancelling public state.
		boolean isLogger = AccountCache.isExistAccount(this);
		if(isLogger)
		{
			if (open) {
				setPublicCard2(isModelId);
			} else {
				cancelPublicCard2(isModelId);
			}
		}
	}
	
	/**
	 * 设为公开名片操作
	 * @param cardId 当前操作要更新的名片ID
	 */
	private void setPublicCard2(long cardId) {
		// The response goes to SetPublicCardResponseListener, which also receives the card id; an
		// empty string is passed as the second argument.
		SetPublicCardResponseListener l = new SetPublicCardResponseListener(MyCardManageActivity.this, cardId);
		CardHttp ch = new CardHttp(MyCardManageActivity.this, l);
		ch.setPublicCard(cardId, "");
	}
	
	/**
	 * 取消公开名片操作
	 * @param cardId 当前操作要更新的名片ID
	 */
	private void cancelPublicCard2(long cardId) {
		// The response goes to CancelPublicCardResponseListener, which also receives the card id.
		CancelPublicCardResponseListener l = new CancelPublicCardResponseListener(MyCardManageActivity.this, cardId);
		CardHttp ch = new CardHttp(MyCardManageActivity.this, l);
		ch.cancelPublicCard(cardId);
	}
	
	private Dialog createDeleteDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.attention)
			.setMessage(R.string.delete_if)
			.setPositiveButton(R.string.ok,new OpenLoginClickListener(this))
			.setNegativeButton(R.string.cancel,new MyCardManageDismissClickListener(this))
			.create();
	}
	

	/**
	 * Callback for a change in a card's public state, carrying the card id, the company id and the
	 * new state.
	 */
	public interface PublicCardChangedListener {

		abstract void onPublicCardChanged(long mId, long mCompanyId, boolean isPublic);
	}
}
