/*
 * Click listener that empties the search input, which also runs its text watchers; it does nothing
 * while searchInput is null.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquareSearchClearListener implements View.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchClearListener(SquareSearchFragment squareSearchFragment) {
        fragment = squareSearchFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchInput != null) {
            fragment.searchInput.setText("");
        }
    }

}
