/*
 * List adapter that shows each entry of ReceiveCardManageActivity's displayList as a card snapshot
 * sized to the screen width. getView reuses rows through an ImageViewHolder tag, gets width and
 * height from CardView.adaptToScreen and asks the activity for a bitmap of that size. Count and
 * items are read from the activity on every call, so changes to displayList need the usual adapter
 * notification.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvador.gonamecard.data.ListViewItemStruct;
import com.talvador.gonamecard.ui.CardView;

class ReceiveCardListAdapter extends BaseAdapter {

	final ReceiveCardManageActivity owner;

	private Context context;
	private LayoutInflater inflater;

	public ReceiveCardListAdapter(ReceiveCardManageActivity _owner,
			Context context) {

		owner = _owner;
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Screen metrics are read once here and reused by every getView call.
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {

		return owner.displayList != null ? owner.displayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private DisplayMetrics displayMetrics;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.template_image_fullscreen,
					null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		if (owner.displayList != null) {

			// The position must lie within displayList, which getCount keeps true while the list
			// is unchanged.
			final ListViewItemStruct item = (ListViewItemStruct) owner.displayList.get(position);

			// 得到缩放后高宽度
			final int[] realWidthAndHeight = CardView.adaptToScreen(
					displayMetrics.widthPixels, -1);

			// A null size result leaves a recycled row showing whatever image it had before.
			if (realWidthAndHeight != null) {

				// 设置布局
				holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
						realWidthAndHeight[0], realWidthAndHeight[1]));

				holder.imageView.setImageBitmap(owner.getCardSnapshot(item,
						realWidthAndHeight[0], realWidthAndHeight[1]));
			}
		}

		return convertView;
	}

	class ImageViewHolder {
		ImageView imageView;
	}
}
