/*
 * Caches a popup row's icon and title views, so PopUpAdapter can refill a reused row without
 * findViewById.
 */
package com.talvador.gonamecard.selfdefui;

import android.widget.ImageView;
import android.widget.TextView;

final class PopUpViewHolder {
	final PopUpAdapter owner;

	public ImageView icon;
	public TextView title;

	PopUpViewHolder(PopUpAdapter owner) {
		this.owner = owner;
	}
}
