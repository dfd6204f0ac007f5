/*
 * Renders the card operation menu. Each item is a Map holding icon and title resource ids plus a
 * functionId, which CardMenuItemClickListener reads on a tap. Rows are inflated with the panel's
 * layout inflater and reused through a MyCardMenuHolder stored as the row tag.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.R;

import java.util.List;
import java.util.Map;

class MyCardMenuAdapter extends BaseAdapter {
	final MyCardOperationPanel panel;

	private final String iconKey = "iconId";

	private final String titleKey = "titleId";

	private final String functionKey = "functionId";

	private final String cardKey = "cardId";

	private List items;

	public MyCardMenuAdapter(MyCardOperationPanel panel, List items) {
		this.panel = panel;
		this.items = items;
	}

	/**
	 * Exposes the raw list so CardMenuItemClickListener can look up the tapped Map by position.
	 */
	final List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * getItem returns the position, not the Map; callers reach the data through getItems.
	 */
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
		MyCardMenuHolder holder;
		if (convertView == null) {
			holder = new MyCardMenuHolder(this);
			convertView = panel.layoutInflater.inflate(R.layout.id_card_op_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.IDCardOpItemIcon);
			holder.title = (TextView) convertView.findViewById(R.id.IDCardOpItemTitle);
			convertView.setTag(holder);
		} else {
			holder = (MyCardMenuHolder) convertView.getTag();
		}
		if (items != null) {
			Map temp = (Map) items.get(position);
			Integer iconId = (Integer) temp.get(iconKey);
			Integer titleId = (Integer) temp.get(titleKey);
			// Ids of zero or less leave the row untouched, so a reused row keeps the icon and
			// title it showed before.
			if (iconId > 0 && titleId > 0) {
				holder.title.setText((int) titleId);
				holder.icon.setImageResource((int) iconId);
			}
		}
		return convertView;
	}
}
