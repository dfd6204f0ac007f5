/*
 * Drives the pushed-cards list on the UI thread. 4097 requests random cards and 4099 loads the
 * next page. 4098 clears initialLoading, sets listReady and shows the cards, and 4100 copies arg1
 * into the footer status.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

final class SquarePushedCardsHandler extends Handler {
    final SquarePushedCardsFragment fragment;
    
    SquarePushedCardsHandler(SquarePushedCardsFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Both adapter cases need the fragment's adapter to be a CardListAdapter, or the cast
        // throws.
        case 4097:
            ((CardListAdapter) fragment.adapter).requestRandomCards();
            break;
        case 4098:
            fragment.initialLoading = false;
            fragment.listReady = true;
            fragment.showCards();
            break;
        case 4099:
            ((CardListAdapter) fragment.adapter).loadNextPage();
            break;
        case 4100:
            fragment.footerView.updateStatus(msg.arg1);
            break;
        }
    }
    
}
