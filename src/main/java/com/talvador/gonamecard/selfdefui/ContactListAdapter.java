/*
 * Feeds ContactOperationPanel's items, each a ContactEntry, into a list. Each row shows the
 * entry's icon and title and carries the entry's action list as its view tag, where
 * ContactActionClickListener reads it.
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

class ContactListAdapter extends BaseAdapter {
	final ContactOperationPanel panel;

	private Context context;

	private LayoutInflater inflater;

	public ContactListAdapter(ContactOperationPanel panel, Context context) {
		this.panel = panel;
		
		this.context = context;

		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Count and items come straight from panel.items on each call; no copy is kept here.
		return panel.items.size();
	}

	@Override
	public Object getItem(int position) {
		return panel.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no reused view can
		// keep an older entry's action tag.
		View holder = inflater.inflate(R.layout.contact_operation_item, null);

		ImageView icon = (ImageView) holder.findViewById(R.id.IDCardOpItemIcon);
		TextView title = (TextView) holder.findViewById(R.id.IDCardOpItemTitle);
		ContactEntry entry;
		
		if (panel.items != null) {
			entry = (ContactEntry)panel.items.get(position);
			icon.setImageResource(entry.iconId);
			title.setText(entry.titleId);
			holder.setTag(entry.actions);
		}

		return holder;
	}
}
