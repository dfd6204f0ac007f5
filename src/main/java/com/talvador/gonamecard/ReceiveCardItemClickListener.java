/*
 * Tapping a row in the received-cards list switches between an operation panel for that card and
 * the index view. A second tap on the row whose panel is open closes the panel and toggles the
 * index view. A tap on any other row opens the panel for that row's card, scrolls the row into
 * view and hides the index.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talvador.gonamecard.data.ListViewItemStruct;

class ReceiveCardItemClickListener implements AdapterView.OnItemClickListener {
    final ReceiveCardManageActivity activity;

    ReceiveCardItemClickListener(ReceiveCardManageActivity receiveCardManageActivity) {
        this.activity = receiveCardManageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The panel is hidden first in every case, so only the else branch shows it again.
        this.activity.hideOperationPanel();
        // lastScrollPosition remembers the row whose panel is open; -1 means none.
        if (this.activity.lastScrollPosition != -1 && this.activity.lastScrollPosition == i) {
            this.activity.lastScrollPosition = -1;
            // Flips the index view: shown if it was not VISIBLE, hidden otherwise.
            this.activity.showIndexView(this.activity.indexView.getVisibility() != View.VISIBLE);
        } else {
            this.activity.operationPanel.init(((ListViewItemStruct) this.activity.displayList.get(i)).getNamecardInfo().getCardId());
            this.activity.showOperationPanel((ViewGroup) view);
            this.activity.scrollItemIntoView(i, view);
            this.activity.lastScrollPosition = i;
            this.activity.hideIndexView();
        }
        // After any tap the hint becomes INVISIBLE (4), so it still keeps its space in the layout.
        if (this.activity.hintTextView != null) {
            this.activity.hintTextView.setVisibility(4);
        }
    }
}
