/*
 * Holds the child views of one SquareSearchFragment result row: the name, the distance, and two
 * icon-and-label slots with their layouts. The row can then be filled without looking these views
 * up again.
 */
package com.talvador.gonamecard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchViewHolder {
	final SquareSearchFragment fragment;
	public TextView nameView;
	public TextView distanceView;
	public ImageView firstIcon;
	public TextView firstLabel;
	public LinearLayout firstLayout;
	public ImageView secondIcon;
	public TextView secondLabel;
	public LinearLayout secondLayout;
	
	SearchViewHolder(SquareSearchFragment fragment) {
		this.fragment = fragment;
	}
}
