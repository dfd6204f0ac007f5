/*
 * Click handler that asks SquarePushedCardsFragment to refresh its cards, whichever view was
 * clicked.
 */
package com.talvador.gonamecard;

import android.view.View;

final class PushedCardsRefreshClickListener implements View.OnClickListener {
    final SquarePushedCardsFragment fragment;

    PushedCardsRefreshClickListener (SquarePushedCardsFragment fragment) {
	    this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {

        fragment.refreshCards();
    }
}
