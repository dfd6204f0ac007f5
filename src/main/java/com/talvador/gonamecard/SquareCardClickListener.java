/*
 * Click handler bound to one card bean when it is built, so each item view hands its own card to
 * the adapter's onDataChanged when tapped.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.card.CardInfoBean;

/**
 * Click listener for a card item in the list.
 * 
 */
final class SquareCardClickListener implements View.OnClickListener {

	final SquareTwoColumnsListAdapter adapter;
	final CardInfoBean bean;

	SquareCardClickListener(SquareTwoColumnsListAdapter adapter, CardInfoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.onDataChanged(bean);
	}

}
