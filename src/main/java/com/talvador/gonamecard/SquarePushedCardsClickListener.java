/*
 * Footer click handler that sends message 4099 to the fragment's handler unless the footer's
 * status is 4098.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquarePushedCardsClickListener implements View.OnClickListener{
	final SquarePushedCardsFragment fragment;
	SquarePushedCardsClickListener(SquarePushedCardsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (fragment.footerView.getStatus() != 4098) {
			fragment.handler.sendEmptyMessage(4099);
		}
	}
}
