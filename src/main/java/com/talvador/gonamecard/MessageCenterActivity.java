/*
 * Shows the stored poll message list, loaded from preferences through GoNamecardService, in a list
 * whose adapter, item clicks and image callback all receive this activity. Refreshes come from a
 * MessageUpdateReceiver registered in onCreate and from MSG_REFRESH_LIST messages posted to the
 * handler on create and on every new intent. Results for REQUEST_DELETE_MESSAGE carry the deleted
 * item's list position as the result Intent's action, and onActivityResult removes that entry.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.AsyncImageLoader.ImageLoadedCallback;

import java.util.ArrayList;

public class MessageCenterActivity extends Activity {
	public static final String ACTION_UPDATE_MESSAGE="ACTION_UPDATE_MESSAGE";
	
	private final String pollKeyPrefix="POLL_MSG_LIST_";
	
	/**标识删除某消息的请求*/
	private final int REQUEST_DELETE_MESSAGE=501;
	
	private final int MSG_ERROR_CODE=101;
	private final int MSG_REFRESH_LIST=102;

	ListView messageList;
	BaseAdapter messageAdapter;
	/**
	 * Starts empty and is replaced in onCreate by the list read from preferences; its indexes are
	 * the list positions used by onActivityResult.
	 */
	ArrayList<PollMsgInfoBean> messages=new ArrayList<PollMsgInfoBean>();
	private MessageUpdateReceiver messageReceiver;
	
	//标题栏
	private View.OnClickListener backClickListener;
	private ImageView backButton;
	
	AsyncImageLoader imageLoader;//图片加载
	Bitmap headerBitmap;
	ImageLoadedCallback imageLoadedCallback;//图片加载
	NotificationManager notificationManager;//通知管理
	Handler handler = new MessageCenterHandler(this);
	
	/**
	 * Registered on the adapter in onCreate and unregistered in onDestroy.
	 */
	DataSetObserver dataObserver=new MessageAdapterObserver(this);
	
	public MessageCenterActivity(){
		super();
	}
	
	private AdapterView.OnItemClickListener createItemClickListener(){
		return new MessageItemClickListener(this);
	}
	
	private ImageLoadedCallback createImageLoadedCallback(){
		return new MessageImageCallback(this);
	}

	final void showClearConfirm(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.message_center_clear_all)
		.setMessage(R.string.comfirm_dialog_message2)
		.setPositiveButton(R.string.ok, new MessageCenterNewCardClickListener(this))
		.setNegativeButton(R.string.cancel, new DismissClickListener(this))
		.show();
	}
	
	private void initClickListener(){
		this.backClickListener=new FinishClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any other request code, a non-OK result or missing data leaves the list unchanged.
		if (requestCode!=REQUEST_DELETE_MESSAGE){
			return;
		}
		if (resultCode!=RESULT_OK){
			return;
		}
		if (data==null){
			return;
		}
		String key=data.getAction();
		// The action text must be a decimal number or valueOf throws; for example "2" removes the
		// third message, while "-1" or a value equal to the size is ignored.
		int position=Integer.valueOf(key);
		if (position>=0 && position<messages.size()){
			messages.remove(position);
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenter_layout);
		
		notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		imageLoader = AsyncImageLoader.getInstance(this);
		BitmapFactory.Options option=new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and half height, which is a quarter of the pixels.
		option.inSampleSize=2;
		headerBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.message_header_icon,option);
		
		//标题栏
		initClickListener();
		backButton=(ImageView)findViewById(R.id.message_back);
		backButton.setOnClickListener(backClickListener);
		
		imageLoadedCallback=createImageLoadedCallback();
		messageList=(ListView)findViewById(R.id.message_list);
		messageAdapter=new MessageCenterAdapter(this, this);
		messageAdapter.registerDataSetObserver(dataObserver);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(createItemClickListener());
		
		messages=GoNamecardService.initMessageListFromPreference(this);
		messageAdapter.notifyDataSetChanged();

		// A refresh is also queued through the handler, so it runs after onCreate returns.
		handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
		
		messageReceiver=new MessageUpdateReceiver(this);
		IntentFilter filters=messageReceiver.createFilter();
		registerReceiver(messageReceiver, filters);
	}
	
	@Override
	protected void onDestroy() {
		// Mirrors the receiver and observer registrations made in onCreate.
		unregisterReceiver(messageReceiver);
		messageAdapter.unregisterDataSetObserver(dataObserver);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to the existing screen queues the same refresh as onCreate.
		handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
	}
}
