/*
 * Back button listener that finishes the whole activity hosting the search fragment, not just the
 * fragment.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquareSearchBackListener implements View.OnClickListener {
    
    final SquareSearchFragment fragment;

    SquareSearchBackListener(SquareSearchFragment squareSearchFragment) {
        fragment = squareSearchFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

}
