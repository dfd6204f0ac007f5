/*
 * Binds a list of CardInfoBean items to a grid, showing each card's name and job title in an
 * inflated square_item layout. Views are recycled through a ViewHolder kept in each view's tag, so
 * findViewById runs only when a new view is inflated.
 */
package com.talvador.gonamecard.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{
	GridView gridView;
	Context context;
	/**
	 * Must be non-null and hold only CardInfoBean objects, since getCount and getView read and
	 * cast it directly.
	 */
	public ArrayList listViewData =  null;
	private LayoutInflater inflater = null;
	
	public GridViewAdapter(Context context, ArrayList listViewData, GridView gridView){
		this.context = context;
		this.listViewData = listViewData;
		this.gridView = gridView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A null convertView means there is no view to reuse, so one is inflated and its child
		// views are cached in a new holder.
		if(convertView == null){
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.square_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img_card_snapshot);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CardInfoBean cardInfo = (CardInfoBean) listViewData.get(position);
		holder.tvName.setText(cardInfo.mCardName);
		holder.tvTitle.setText(cardInfo.mCardJobTitle);
		final String tempName = cardInfo.mId + "_temp";
		return convertView;
	}

	

	/**
	 * Holds one item's child views plus the owning adapter.
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView tvName;
		public TextView tvTitle;
		final GridViewAdapter adapter;

		public ViewHolder(GridViewAdapter adaper) {
			this.adapter = adaper;
		}
	}
}
