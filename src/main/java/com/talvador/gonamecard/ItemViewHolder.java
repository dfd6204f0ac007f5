/*
 * Holds a list row's title, subtitle and image views, tied to the ReceivedCardAdapter that owns
 * it.
 */
package com.talvador.gonamecard;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final ReceivedCardAdapter owner;

	TextView titleView, subtitleView;
	ImageView imageView;

	ItemViewHolder(ReceivedCardAdapter owner) {
		this.owner = owner;
	}
}
