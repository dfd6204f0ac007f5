/*
 * Backs CustomizedSpinnerDialog's list with a fixed array of strings. Each row shows its string in
 * the typeface that FontManager returns for that same string, when there is one. indexOf maps a
 * piece of text back to its position in the array.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.util.FontManager;

import java.util.Arrays;
import java.util.List;

class SpinnerArrayAdapter extends BaseAdapter {
	final CustomizedSpinnerDialog owner;

	private List items;

	private Context context;

	private LayoutInflater inflater;

	public SpinnerArrayAdapter(CustomizedSpinnerDialog owner, Context context, String[] items) {
		this.owner = owner;

		// Rejecting null here keeps items non-null for getCount, getItem and indexOf.
		if (items == null) {
			throw new IllegalArgumentException("The parameter \"strings\" of SpinnerArrayAdapter cannot be null");
		}

		this.context = context;

		this.items = Arrays.asList(items);

		if (this.context != null) {
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * A linear search with equals that returns the first match or -1; "B" in ["A", "B"] gives 1.
	 */
	public int indexOf(CharSequence text) {
		String temp = text.toString();
		int len = items.size();
		int i = 0;

		while (i < len) {
			if (temp.equals(items.get(i)))
				return i;
			i++;
		}

		return -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView;
		if (convertView == null) {
			// Reused rows are cast straight to TextView, so id_textview must inflate a TextView as
			// its root.
			itemView = (TextView) inflater.inflate(R.layout.id_textview, null);
		} else {
			itemView = (TextView) convertView;
		}

		String item = (String) getItem(position);

		if (itemView != null) {
			itemView.setText(item);

			Typeface tf = FontManager.getInstance().getTypeface(item);

			// Without a typeface for the string, setTypeface is skipped and the view keeps
			// whatever typeface it already had.
			if (tf != null) {
				itemView.setTypeface(tf);
			}
		}

		return (View) itemView;
	}

}
