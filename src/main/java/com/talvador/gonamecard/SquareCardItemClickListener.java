/*
 * Per-item click handler that holds one card bean and passes it to the adapter's onDataChanged on
 * every click.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.card.CardInfoBean;

final class SquareCardItemClickListener implements View.OnClickListener {

	final SquareTwoColumnsListAdapter adapter;
	final CardInfoBean bean;

	SquareCardItemClickListener(SquareTwoColumnsListAdapter adapter,
			CardInfoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.onDataChanged(bean);
	}
}
