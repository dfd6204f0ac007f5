/*
 * Hosts the main tabbed screen with five tabs (my card, received cards, share, square, more), each
 * backed by its own activity, and runs app-wide setup. onCreate first initialises the data and
 * card singletons and registers a login-status receiver. It then picks the opening tab from the
 * number of own cards. Finally it runs the update check, cached-card processing, location updates,
 * server login and service binding, in that order. onNewIntent lets other screens switch tabs and
 * optionally fire broadcasts, and onDestroy undoes the setup and ends the process when
 * killOnDestroy is set. FIRST_START stays true until the first onPause, so initApp creates the
 * save directory on every launch before then.
 */
package com.talvador.gonamecard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.cardshare.BumpModifyActivity;
import com.talvador.gonamecard.data.DataProvider;
import com.talvador.gonamecard.protocol.UpdateChecker;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.util.Util;
import com.talvador.location.BumpLocation;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity{
	/**
	 * Extra key read by onNewIntent: the tag of the tab to select, one of the TAG_ values below.
	 */
	public static final String KEY_TAB_TAG = "key_tab_tag";
	public static final String TAG_MYCARD = "me";
	public static final String TAG_RECEIVECARD = "receivecard";
	public static final String TAG_SHARE = "share";
	public static final String TAG_SQUARE = "square";
	public static final String TAG_MORE = "more";
	
	/**切换Tab页操作*/
	public static final String ACTION_SWITCH_TAB="action_switchtab";
	/**切换时是否需要发送广播*/
	public static final String ACTION_SEND_BROADCAST="action_send_broadcast";
	/**需要发送的广播数据*/
	public static final String EXTRA_BROADCAST_DATA = "extra_broadcast_data";
	/**需要发送的广播动作*/
	public static final String EXTRA_BROADCAST_ACTION = "extra_broadcast_action";
	
	/**
	 * onDestroy calls unBind on this only when it is non-null.
	 */
	GoNamecardService cardService;
	private LoginStatusReceiver cardReceiver;
	private TabHost tabHost;
	private Dialog exitDialog;
	
	/**
	 * When true, onDestroy ends the whole process after releasing resources.
	 */
	boolean killOnDestroy = false;
	
	Handler handler = new MainActivityHandler(this);
	
	private void bindCardService()
	{
		// BIND_AUTO_CREATE creates GoNamecardService if it is not already running; the connection
		// object is given this activity.
		GoNamecardServiceConnection conn =new GoNamecardServiceConnection(this);
		//绑定服务
		Intent intent1 = new Intent(this, GoNamecardService.class);
		bindService(intent1, conn, Context.BIND_AUTO_CREATE); 
	}
	
	final void onLogMessage(Message msg)
	{
		// Only arg1 == 1 starts a BindSelfCardThread with a LoginOutLogListener; any other value
		// is ignored.
		if (msg.arg1==1)
		{
			Log.d("MainActivity", "MSG_LOG : arg1 == 1");

			LoginOutLogListener callbackLogListener = new LoginOutLogListener(this);
			Thread bindThread = new BindSelfCardThread(this, callbackLogListener);
			bindThread.start();
		}
	}
	
	/**
	 * 执行广播
	 * @param broadcastActions
	 * @param broadcastData
	 */
	private void broadcastActions(String[] broadcastActions, Bundle broadcastData){
		// A null array sends nothing; otherwise each action gets its own Intent carrying the same
		// extras, so two actions produce two broadcasts with identical data.
		if (broadcastActions == null){
			return;
		}
		int size = broadcastActions.length;
		for (int i=0;i < size;i++){
			Intent broadcast = new Intent(broadcastActions[i]);
			broadcast.putExtras(broadcastData);
			sendBroadcast(broadcast);
		}
	}
	
	private void initApp(){
		// CardView.init runs only while either static dimension is still zero, so later creations
		// in the same process reuse the measured size.
		if (CardView.cardWidthPixels == 0 || CardView.cardHeightPixels == 0){
			CardView.init(getApplicationContext());
		}
		DataProvider.build(getApplicationContext());
		CardManager.getInstance().init(getApplicationContext());
		PreferenceManage preference = PreferenceManage.getInstance();
		preference.setPreference(getApplicationContext());
		// Defaults to true when the key was never written; onPause writes false.
		Boolean firstStart = preference.getBoolean("FIRST_START", true);
		if (firstStart) {
			createSaveDirectory();
		}
		// Registered here and unregistered in releaseResources, called from onDestroy, so the two
		// must stay paired.
		cardReceiver = new LoginStatusReceiver(this);
		this.registerReceiver(cardReceiver, cardReceiver.createFilter());
	}
	
	private void createSaveDirectory(){
		if (!Util.MkDirs(CardManager.getResFolder())){
			Log.d("MainActivity","创建保存文件的目录出错！");
		}
	}
	
	private void checkUpdate2(){
		// The automatic check runs only when isNoticeUpdate is true and passes true; the manual
		// check in MoreActivity passes false.
		boolean isNoticeUpdate = UpdateChecker.getInstance().isNoticeUpdate(this);
		if (isNoticeUpdate){
			UpdateChecker.getInstance().checkUpdate(true, this);
		}
	}
	
	private void operateCacheCard2(){
		CardManager.getInstance().operateCacheCard();
	}
	
	private void doNothing(){
	}
	
	private void releaseResources(){
		// Undoes initApp: the receiver registered there is removed, the card database released and
		// temporary files cleared.
		unregisterReceiver(cardReceiver);
		CardManager.getInstance().releaseDatabase();
		Util.clearTempFileDir(this);
	}
	
	private void killProcess(){
		// killProcess on its own pid ends the app at once, including every tab activity it hosts.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	
	private void showExitConfirm(){
		exitDialog = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_menu_help)
		.setTitle(R.string.exit_confirm)
		.setPositiveButton(R.string.exit_confirm_ok, new ExitConfirmListener(this))
		.setNegativeButton(R.string.exit_confirm_cancel, new DialogDismissListener(this))
		.show();
	}
	
	private void initLocation(){
		// The position is initialised, refreshed and then sent to the server, in that order.
		BumpLocation.initPosition(this);
		BumpLocation.updatePositon(this);
		BumpLocation.updatePosToServer(this);
	}
	private void loginToServerAccount()
	{
		AccountCache.loginToServer(this);
	}
	@Override
	public void onBackPressed(){
		// While the exit dialog is up, a second back press does nothing, so at most one
		// confirmation is open; super is not called, so back never finishes the activity directly.
		if (exitDialog != null && exitDialog.isShowing()){
			return;
		}else{
			showExitConfirm();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MainActivity","onCreate()");
        setContentView(R.layout.activity_main);
        initApp();
        tabHost = this.getTabHost();
		
		// Each tab indicator is inflated from the same tab_bar layout and given its own icon and
		// title; tabs are added in the order my card, received, share, square, more.
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		View myCardView = inflater.inflate(R.layout.tab_bar, null);
		ImageView tabMy = (ImageView)myCardView.findViewById(R.id.tab_icon);
		tabMy.setBackgroundResource(R.drawable.bottom_icon_my_light);
		TextView tabMyText = (TextView)myCardView.findViewById(R.id.tab_title);
		tabMyText.setText(R.string.mycard_title_view);
		TabHost.TabSpec spec=tabHost.newTabSpec(TAG_MYCARD)
				.setIndicator(myCardView)
				.setContent(new Intent(this, MyCardManageActivity.class));
		tabHost.addTab(spec);
				
		View receiveCardView = inflater.inflate(R.layout.tab_bar, null);
		ImageView tabReceive = (ImageView)receiveCardView.findViewById(R.id.tab_icon);
		tabReceive.setBackgroundResource(R.drawable.bottom_icon_card_light);
		TextView tabReceiveText = (TextView)receiveCardView.findViewById(R.id.tab_title);
		tabReceiveText.setText(R.string.tab_hint_receivecard);
		spec=tabHost.newTabSpec(TAG_RECEIVECARD)
				.setIndicator(receiveCardView)
				.setContent(new Intent(this, ReceiveCardManageActivity.class));
		tabHost.addTab(spec);
		
		View shareView = inflater.inflate(R.layout.tab_bar, null);
		ImageView tabShare = (ImageView)shareView.findViewById(R.id.tab_icon);
		tabShare.setBackgroundResource(R.drawable.bottom_icon_share_light);
		TextView tabShareText = (TextView)shareView.findViewById(R.id.tab_title);
		tabShareText.setText(R.string.tab_hint_share);
		
		Intent shareIntent = new Intent(this, BumpModifyActivity.class);
		spec=tabHost.newTabSpec(TAG_SHARE)
				.setIndicator(shareView)
				.setContent(shareIntent);
		tabHost.addTab(spec);
		
		View squareView = inflater.inflate(R.layout.tab_bar, null);
		ImageView tabSquare = (ImageView)squareView.findViewById(R.id.tab_icon);
		tabSquare.setBackgroundResource(R.drawable.bottom_icon_square_light);
		TextView tabSquareText = (TextView)squareView.findViewById(R.id.tab_title);
		tabSquareText.setText(R.string.tab_hint_square);
		spec=tabHost.newTabSpec(TAG_SQUARE)
				.setIndicator(squareView)
				.setContent(new Intent(this, SquareActivity.class));
		tabHost.addTab(spec);
		
		View moreView = inflater.inflate(R.layout.tab_bar, null);
		ImageView tabMore = (ImageView)moreView.findViewById(R.id.tab_icon);
		tabMore.setBackgroundResource(R.drawable.bottom_icon_more_light);
		TextView tabMoreText = (TextView)moreView.findViewById(R.id.tab_title);
		tabMoreText.setText(R.string.tab_hint_more);
		spec=tabHost.newTabSpec(TAG_MORE)
				.setIndicator(moreView)
				.setContent(new Intent(this, MoreActivity.class));
		tabHost.addTab(spec);
		
		/**
		 * 启动默认页面
		 */
		int myCardCount = CardManager.getInstance().querySelfCardCount();
		// A user with no own cards opens on the my-card tab; otherwise the received-cards tab is
		// shown first.
		if (myCardCount == 0)
		{
			tabHost.setCurrentTabByTag(TAG_MYCARD);
		}
		else
		{
			tabHost.setCurrentTabByTag(TAG_RECEIVECARD);
		}
		
		// Set after the opening tab is chosen, so that initial selection is not reported to this
		// listener.
		TabChangeListener tabChangeListener = new TabChangeListener(this);
		tabHost.setOnTabChangedListener(tabChangeListener);

		doNothing();
		checkUpdate2();
		operateCacheCard2();
		initLocation();
		loginToServerAccount();
		bindCardService();
	}
    
	@Override
	protected void onDestroy() {
		// unBind runs before releaseResources; when killOnDestroy is true the process ends before
		// super.onDestroy is reached.
		if (cardService != null){
			cardService.unBind();
		}
		Log.d("MainActivity","onDestroy()");
		releaseResources();
		if (killOnDestroy){
			killProcess();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		String action = intent.getAction();
		// Example: ACTION_SWITCH_TAB with tag "share" and ACTION_SEND_BROADCAST true selects the
		// share tab, then sends one broadcast per entry in EXTRA_BROADCAST_ACTION with the
		// EXTRA_BROADCAST_DATA bundle. Any other action only updates the stored intent below.
		if (ACTION_SWITCH_TAB.equals(action)){
			String tabTag = intent.getStringExtra(KEY_TAB_TAG);
			tabHost.setCurrentTabByTag(tabTag);
			boolean needBroadcast = intent.getBooleanExtra(ACTION_SEND_BROADCAST, false);
			if (needBroadcast){
				String[] broadcastActions = intent.getStringArrayExtra(EXTRA_BROADCAST_ACTION);
				Bundle broadcastData = intent.getBundleExtra(EXTRA_BROADCAST_DATA);
				broadcastActions(broadcastActions, broadcastData);
			}
		}
		// Keeps getIntent in step with the newest intent delivered to this activity.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("MainActivity","onPause()");
		PreferenceManage instance = PreferenceManage.getInstance();
		// The first pause flips FIRST_START to false, which stops initApp from creating the save
		// directory on later launches.
		Boolean firstStart = instance.getBoolean("FIRST_START", true);
		if (firstStart){
			instance.putBoolean("FIRST_START", false);
		}
	}

	@Override
	protected void onRestart() {
		Log.d("MainActivity","onRestart()");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d("MainActivity","onResume()");
		DataProvider provider = DataProvider.getInstance();
		// Each resume rebuilds DataProvider if its context is invalid, checks the card database
		// and rebinds preferences, all before super.onResume; onDestroy releases the database, so
		// this re-check keeps the singletons usable.
		if (!provider.isContextValied()){
			DataProvider.build(getApplicationContext());
		}
		
		CardManager.getInstance().ensureDatabaseValid(getApplicationContext());
		
		PreferenceManage instance = PreferenceManage.getInstance();
		if (!instance.isValied()){
			instance.setPreference(getApplicationContext());
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.d("MainActivity","onStart()");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("MainActivity","onStop()");
		super.onStop();
	}
}
