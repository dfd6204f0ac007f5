/*
 * Handles a pick in the search-distance dialog. It maps the chosen row to a distance amount,
 * closes the dialog and shows the fragment's loading view. Then it asks the fragment's
 * NearbyAdapter to reload nearby cards with that amount. setDialog must be called before any
 * click, because onClick dismisses that dialog.
 */
package com.talvador.gonamecard;

import android.app.Dialog;
import android.content.DialogInterface;

class DistanceClickListener implements DialogInterface.OnClickListener {
	private int clickedIndex;// 选择的查找距离
	private Dialog dialog;
	private int amount;// 查找的距离
	final SquareNearbyFragment fragment;

	DistanceClickListener(SquareNearbyFragment fragment){
		this.fragment = fragment;
		this.clickedIndex = 0;
		this.dialog = null;
		this.amount = 1000;
	}
	
	public void setDialog(final Dialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickedIndex = which;
		// Rows 0 to 3 give 100, 1000, 10000 and -10000; any other index keeps the previous amount.
		switch (clickedIndex) {
		case 0:
			amount = 100;
			break;
		case 1:
			amount = 1000;
			break;
		case 2:
			amount = 10000;
			break;
		case 3:
			amount = -10000;
			break;
		}
		this.dialog.dismiss();
		fragment.showLoadingView();
		// selectedChoice is recorded only when an adapter exists, and the cast requires that
		// adapter to be a NearbyAdapter.
		if (fragment.adapter != null) {
			fragment.selectedChoice = which;
			((NearbyAdapter) fragment.adapter).loadNearbyCards(amount);
		}
	}

}
