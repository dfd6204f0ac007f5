/*
 * Click listener on the search footer that asks for more results unless the footer is already in
 * state 4097 or 4098.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquareSearchRefreshListener implements View.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchRefreshListener(SquareSearchFragment squareSearchFragment) {
        fragment = squareSearchFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.footerState != 4098
                && fragment.footerState != 4097) {
            // Setting the footer to 4097 right after posting 8195 makes further clicks skip this
            // branch until the state changes.
            fragment.handler.sendEmptyMessage(8195);
            fragment.footerView.updateStatus(4097);
        }
    }

}
