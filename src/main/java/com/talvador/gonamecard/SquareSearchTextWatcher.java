/*
 * Text watcher on the search input that shows scrollTopButton while the box has text and hides it
 * while the box is empty.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SquareSearchTextWatcher implements TextWatcher {

    final SquareSearchFragment fragment;

    SquareSearchTextWatcher(SquareSearchFragment fm) {
        fragment = fm;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the input view rather than s, so it sees the full current text; visibility is
        // changed only when it differs, and nothing happens while the button is null.
        String input = fragment.searchInput.getText().toString();
        if (input.equals("")) {
            if (fragment.scrollTopButton != null && fragment.scrollTopButton.getVisibility() != View.INVISIBLE) {
                fragment.scrollTopButton.setVisibility(View.INVISIBLE);
            }
        }
        else {
            if (fragment.scrollTopButton != null && fragment.scrollTopButton.getVisibility() != View.VISIBLE) {
                fragment.scrollTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
