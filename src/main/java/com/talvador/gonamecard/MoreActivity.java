/*
 * Builds the "More" tab: a five-entry list whose titles and icons live in parallel arrays indexed
 * by list position, with an underlined link above it. A click is dispatched by position to account
 * management or login, the message center, a manual update check, help or about. onKeyUp keeps the
 * default back-key handling from running.
 */
package com.talvador.gonamecard;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.protocol.UpdateChecker;

public class MoreActivity extends ListActivity{
	private final String logTag = "MoreActivity";
	private TextView underlinedLink;
	
	/**
	 * menuTitles[i] and menuIcons[i] describe the same row, and both arrays are filled in onCreate
	 * after the adapter is set.
	 */
	String[] menuTitles = new String[5];
	Bitmap[] menuIcons = new Bitmap[5];
	Bitmap headerBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		setListAdapter(new MoreAdapter(this, this));
		
		underlinedLink = (TextView)findViewById(R.id.underlinedLink);
		// Html.fromHtml with <u> tags renders the hint text underlined.
		underlinedLink.setText(Html.fromHtml("<u>" + getString(R.string.more_hint_wap) + "</u>"));
		underlinedLink.setOnClickListener(new MoreWapClickListener(this));
		
		menuTitles[0] = getString(R.string.more_menu_item_account);
		menuTitles[1] = getString(R.string.more_menu_item_messagecenter);
		menuTitles[2] = getString(R.string.more_menu_item_update);
		menuTitles[3] = getString(R.string.more_menu_item_help);
		menuTitles[4] = getString(R.string.more_menu_item_about);
		
		headerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.more_header_icon);
		
		menuIcons[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_item_account_icon);
		menuIcons[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_item_message_icon);
		menuIcons[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_item_update_icon);
		menuIcons[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_item_help_icon);
		menuIcons[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_item_about_icon);			
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(position == 0) {
			// With a cached account this opens account management; otherwise it opens the login
			// screen.
			if(AccountCache.isExistAccount(this)) {
				Intent goManage = new Intent(this, AccountManagementActivity.class);
				startActivity(goManage);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}else if (position==1){
			Intent msgCenter = new Intent(this, MessageCenterActivity.class);
			startActivity(msgCenter);
		}else if (position==2) {
			// setNoticeUpdate(true) is called before the check. MainActivity's startup check first
			// asks isNoticeUpdate and then passes true, while this manual check passes false.
			UpdateChecker.getInstance().setNoticeUpdate(true);
			UpdateChecker.getInstance().checkUpdate(false, this);
		}else if (position==3) {//帮助
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
		}else if (position==4) {//关于我们
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}else if (position == 5) {
			Intent intent = new Intent(this, NetActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// A tracked, uncancelled back-key release returns false without calling super, so
		// Activity's default handling, which would call onBackPressed, does not run here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) &&
				event.isTracking() && !event.isCanceled()) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
