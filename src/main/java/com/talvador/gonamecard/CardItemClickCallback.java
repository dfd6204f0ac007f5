package com.talvador.gonamecard;

import android.view.View;

/**
 * The type CardItemClickCallback defined click action on itemview.
 * 
 */
interface CardItemClickCallback {

	/**
	 * The callback receives the clicked item view; the implementer chooses the action.
	 */
	public abstract void onListViewCardItemClick(View view);
}
