package com.talvador.gonamecard.card;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the three child views of one grid cell and its owning adapter.
 */
public class GridViewAdapter$ViewHolder {
	public ImageView img;
	public TextView tvName;
	public TextView tvTitle;
	final GridViewAdapter adapter;
	
	public GridViewAdapter$ViewHolder(GridViewAdapter adaper) {
		this.adapter = adaper;
	}
}
