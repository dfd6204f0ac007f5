/*
 * Shows PopUpView's dataSet as a list of icon-and-title rows, where each entry is a Map with
 * iconId and titleId resource ids. Rows are reused through a PopUpViewHolder kept as the view tag.
 * Count and data are read from view.dataSet on every call, so changes to it show after the list
 * refreshes.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.R;

import java.util.Map;

class PopUpAdapter extends BaseAdapter {
	final PopUpView view;

	private Context context;

	private LayoutInflater inflater;

	public PopUpAdapter(PopUpView view, Context context) {
		this.view=view;
		
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null dataSet gives an empty list rather than an error.
		return (view.dataSet != null ? view.dataSet.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopUpViewHolder holder;
		if (convertView == null) {
			holder = new PopUpViewHolder(this);
			
			convertView = inflater.inflate(R.layout.id_card_op_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.IDCardOpItemIcon);
			holder.title =(TextView) convertView.findViewById(R.id.IDCardOpItemTitle);
			
			convertView.setTag(holder);
		} else {
			holder = (PopUpViewHolder) convertView.getTag();
		}

		if (view.dataSet != null) {
			Map temp = (Map) view.dataSet.get(position);

			Integer iconId = (Integer) temp.get("iconId");
			Integer titleId = (Integer) temp.get("titleId");

			// Rows are filled only when both ids are positive; otherwise a reused row keeps its
			// previous icon and title.
			if (iconId > 0 && titleId > 0) {
				holder.title.setText(titleId);
				holder.icon.setImageResource(iconId);
			}
		}

		return convertView;
	}
}
