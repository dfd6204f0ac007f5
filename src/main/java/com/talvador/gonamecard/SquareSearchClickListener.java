/*
 * Click listener that starts a search by calling performSearch on the search fragment; the clicked
 * view is ignored.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquareSearchClickListener implements View.OnClickListener {
    
    final SquareSearchFragment fragment;

    SquareSearchClickListener(SquareSearchFragment squareSearchFragment) {
        fragment = squareSearchFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.performSearch();
    }

}
