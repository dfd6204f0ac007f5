/*
 * Supplies grid cells for the received cards in ReceiveCardManageActivity.displayList. It reads
 * that list on every call and keeps no copy, so changes appear once the grid is told to redraw.
 * Each cell shows the card's head icon, its name, and a subtitle from the first phone number or
 * else the first email. Inflated cells keep their child views in an ItemViewHolder tag, so
 * recycled cells skip the lookups.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.data.BaseNamecardInfo;
import com.talvador.gonamecard.data.ListViewItemStruct;

class ReceivedCardAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ReceiveCardManageActivity activity;
	private Context context;

	public ReceivedCardAdapter(ReceiveCardManageActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		if (null != activity.displayList) {
			return activity.displayList.size();
		}
		return 0;
	}

	/**
	 * Item and id are both just the position, so callers must index displayList themselves to
	 * reach the card.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (null == convertView) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.received_card_item, null);
			holder.imageView = ((ImageView) convertView
					.findViewById(R.id.gridview_item_image));
			holder.imageView.setPadding(1, 1, 1, 1);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.gridview_item_title));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.gridview_item_month));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (null == activity.displayList) {
			Log.d("SimpleInfoAdapter", "mCardInfos == null");
		} else {
			CardManager manager = CardManager.getInstance();
			ListViewItemStruct struct = (ListViewItemStruct) activity.displayList.get(position);
			BaseNamecardInfo info = struct.getNamecardInfo();
			Bitmap bitmap = manager.getCardHeadIcon(info.mHeadIconId);
			// With no stored head icon, the ic_romantic drawable's bitmap is used instead. It is
			// loaded once and cached in activity.cardBitmap for all later cells.
			if (bitmap == null) {
				if (activity.cardBitmap == null) {
					Drawable drawable = activity.getResources().getDrawable(
							R.drawable.ic_romantic);
					activity.cardBitmap = ((BitmapDrawable) drawable).getBitmap();
				}
				bitmap = activity.cardBitmap;
			}

			if (null != info.mName) {
				holder.titleView.setText(info.mName);
			} else {
				holder.titleView.setText("");
			}
			// The subtitle is the first phone number, else the first email, else empty text. The
			// empty text also clears any text left over in a recycled cell.
			if ((null != info.mPhoneDatas) && (info.mPhoneDatas.size() > 0)) {
				holder.subtitleView
						.setText(info.mPhoneDatas.get(0).mNumber);
			} else {
				if ((null != info.mEmails) && (info.mEmails.size() > 0)) {
					holder.subtitleView.setText(info.mEmails.get(0));
				} else {
					holder.subtitleView.setText("");
				}
			}

			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
