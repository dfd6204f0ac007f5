/*
 * Grid adapter that shows one template snapshot for each entry of the owning activity's
 * templateConfs list. The count is zero while that list is null, and each cell's image is loaded
 * from the activity by position.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 新建名片模版展示项适配器
 * 
 */
class NewCardGridAdapter extends BaseAdapter {

	final NewCardActivity owner;

	private Context context;
	private LayoutInflater inflater;

	public NewCardGridAdapter(NewCardActivity _activity, Context context) {

		owner = _activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return owner.templateConfs != null ? owner.templateConfs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a template object, so callers get an index into
		// templateConfs.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled cell is reused as is; only a missing one is inflated.
		if (null == convertView) {

			convertView = inflater.inflate(R.layout.template_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.template_image);

		// 得到截屏
		Bitmap bitmap = owner.loadSnapshot(position);
		// A null bitmap is only logged and still set, which clears any image left in a recycled
		// cell.
		if (bitmap == null) {
			Log.d("NewCardActivity", "getView: bm == null");
		}
		imageView.setImageBitmap(bitmap);
		return convertView;
	}

}
