/*
 * Runs the search fragment's steps on the UI thread from message codes. 8193 starts a search with
 * the query string in obj, 8194 resets paging and chains 8195 to load a page, and 8196 appends
 * parsed results. 4097 shows loading, 4098 updates the result state, and unknown codes go to the
 * base Handler.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

final class SquareSearchHandler extends Handler {
    final SquareSearchFragment fragment;
    
    SquareSearchHandler(SquareSearchFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8193:
            fragment.requestSearch((String) msg.obj);
            break;
        case 8194:
            fragment.resetPaging();
            // Paging is reset before 8195 is queued, so loadMore runs as a later message on the
            // reset state.
            fragment.handler
                    .sendEmptyMessage(8195);
            break;
        case 8195:
            fragment.loadMore();
            break;
        case 8196:
            fragment.appendResults();
            break;
        // Parse failure (12290) and transport failure (12289) show the same server error text and
        // hide the list.
        case 12290:
            fragment.emptyText.setText(R.string.server_error);
            fragment.setListVisible(false);
            break;
        case 4097:
            fragment.showLoading();
            break;
        case 4098:
            fragment.updateResultState();
            break;
        case 12289:
            fragment.emptyText.setText(R.string.server_error);
            fragment.setListVisible(false);
            break;
        default:
            super.handleMessage(msg);
        }
    }
    
}
