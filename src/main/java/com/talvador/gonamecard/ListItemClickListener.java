/*
 * Forwards every click to the adapter's listener.onListViewCardItemClick, so that listener must be
 * set before any click.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener{
	final SquareCardAdapter presenter;
	ListItemClickListener(SquareCardAdapter presenter){
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.listener.onListViewCardItemClick(v);
	}
	
}
