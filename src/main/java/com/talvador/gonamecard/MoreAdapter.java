/*
 * Fills the activity's menu list from parallel arrays: menuTitles sets the row count and each
 * title, menuIcons gives each row's left icon, and headerBitmap is shown on the right of every
 * row. New rows are inflated only when there is no convertView to reuse.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class MoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final MoreActivity activity;

	public MoreAdapter(MoreActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// An item is just its position, so getItem(2) returns 2, and row data is read from the
		// arrays by index instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView leftIcon;
		ImageView rightIcon;
		TextView title;
		// Both branches look the three views up by id; recycled rows are searched again on every
		// call.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.more_item_layout, null);
			leftIcon = (ImageView) convertView
					.findViewById(R.id.item_left_icon_imageview);
			rightIcon = (ImageView) convertView
					.findViewById(R.id.item_right_header_imagview);
			title = (TextView) convertView.findViewById(R.id.item_title_textview);

		} else {
			leftIcon = (ImageView) convertView
					.findViewById(R.id.item_left_icon_imageview);
			rightIcon = (ImageView) convertView
					.findViewById(R.id.item_right_header_imagview);
			title = (TextView) convertView.findViewById(R.id.item_title_textview);
		}

		String tmpTitle = activity.menuTitles[position];
		// menuIcons must be at least as long as menuTitles, because the row count comes from the
		// titles.
		leftIcon.setImageBitmap(activity.menuIcons[position]);
		title.setText(tmpTitle);
		rightIcon.setImageBitmap(activity.headerBitmap);
		return convertView;
	}
}
