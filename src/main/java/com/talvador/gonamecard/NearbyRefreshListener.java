/*
 * Calls the nearby fragment's refresh on every click, whichever view was clicked.
 */
package com.talvador.gonamecard;

import android.view.View;

final class NearbyRefreshListener implements View.OnClickListener {
    final SquareNearbyFragment fragment;
    
    NearbyRefreshListener(SquareNearbyFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
    
}
