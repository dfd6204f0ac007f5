/*
 * Caches a menu row's icon and title views, so MyCardMenuAdapter can refill a reused row without
 * findViewById.
 */
package com.talvador.gonamecard.selfdefui;

import android.widget.ImageView;
import android.widget.TextView;

final class MyCardMenuHolder {
	final MyCardMenuAdapter owner;

	public ImageView icon;
	public TextView title;

	MyCardMenuHolder(MyCardMenuAdapter owner) {
		this.owner = owner;
	}
}
