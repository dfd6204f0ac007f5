/*
 * Holds the image view of a row in ReceiveCardListAdapter for reuse.
 */
package com.talvador.gonamecard;

import android.widget.ImageView;

/**
 * 用于模拟视图回收
 */
class ImageViewHolder {

    final ReceiveCardListAdapter entry;

	ImageView imageView;
	
	ImageViewHolder (ReceiveCardListAdapter entry) {
	    this.entry = entry;
	}

}
