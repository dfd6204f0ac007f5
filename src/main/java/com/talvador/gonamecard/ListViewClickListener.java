/*
 * Forwards a click, with the clicked view, to the adapter's listener.onListViewCardItemClick, and
 * drops it when no listener is set.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ListViewClickListener implements View.OnClickListener {

	final SquareCardAdapter presenter;

	ListViewClickListener(SquareCardAdapter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		if (presenter.listener != null) {
			presenter.listener.onListViewCardItemClick(v);
		}
	}

}
