/*
 * Lists the message center's messages, read straight from the activity's messages list, so the
 * count and the rows follow that list on every call. Each row layout holds a plain system-text
 * view and a richer item with an avatar, a title and a subtitle, and getView shows exactly one of
 * them depending on the message type. Negative types show fixed system strings. Other types show
 * the sender name, a subtitle that depends on the type and the shared header bitmap, and they ask
 * the activity's image loader for the small snapshot.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageCenterAdapter extends BaseAdapter {

	final MessageCenterActivity activity;

	private LayoutInflater inflater;
	private ViewGroup.LayoutParams itemLayoutParams;

	public MessageCenterAdapter(MessageCenterActivity activity, Context context) {
		super();

		this.activity = activity;

		inflater = LayoutInflater.from(context);
		itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_center_item, null);
			// Rows are inflated without a parent, so list layout params are set here: full width,
			// with the height wrapped to the content.
			convertView.setLayoutParams(itemLayoutParams);
		}

		TextView msgView = (TextView) convertView.findViewById(R.id.txtSystemMsgView);

		final RelativeLayout messageItem = (RelativeLayout) convertView
				.findViewById(R.id.layout_message_center_item);

		// Visibility and the tag are reset first because convertView may be a recycled row that
		// showed a different message type.
		msgView.setVisibility(View.VISIBLE);
		messageItem.setVisibility(View.GONE);

		convertView.setTag("");

		// fill in the view...
		PollMsgInfoBean msg = activity.messages.get(position);
		if (msg.mMsgType == -3) {
			msgView.setText(activity.getString(R.string.system_out_drawing_message));
		} else if (msg.mMsgType == -2) {
			msgView.setText(activity.getString(R.string.system_out_saying_message));
		} else if (msg.mMsgType == -1) {
			msgView.setText(activity.getString(R.string.system_block_message));
		} else {
			msgView.setVisibility(View.GONE);
			messageItem.setVisibility(View.VISIBLE);

			// The tag becomes the hash code of the snapshot URL, marking which image this row
			// requested below; system rows keep the empty-string tag.
			convertView.setTag(msg.mSnapshotSmallUrl.hashCode());
			ImageView headerView = (ImageView) convertView
					.findViewById(R.id.avatar);

			TextView titleView = (TextView) convertView
					.findViewById(R.id.textView1);

			TextView subtitleView = (TextView) convertView
					.findViewById(R.id.textView2);

			Bitmap bitmap = activity.headerBitmap;
			// Every message row shows the same activity-wide header bitmap, not a separate one for
			// each sender.
			headerView.setImageBitmap(bitmap);

			titleView.setText(msg.mName);

			if (msg.mMsgType == 1) {
				titleView.setVisibility(View.VISIBLE);
				subtitleView.setText(msg.mMessage);
			} else if (msg.mMsgType == 3) {
				titleView.setVisibility(View.INVISIBLE);
				subtitleView.setText(msg.mName
						+ activity.getString(R.string.someone_deleted_your_card));
			} else if (msg.mMsgType == 4) {
				titleView.setVisibility(View.INVISIBLE);
				subtitleView.setText(msg.mMessage
						+ activity.getString(R.string.someone_send_you_a_card));
			}


			activity.imageLoader.LoadBitmap(msg.mSnapshotSmallUrl,
					activity.imageLoadedCallback);
		}

		return convertView;
	}



}
