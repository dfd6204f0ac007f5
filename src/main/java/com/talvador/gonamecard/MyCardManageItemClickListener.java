package com.talvador.gonamecard;

import android.view.View;
import android.widget.AdapterView;

final class MyCardManageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MyCardManageActivity activity;

    MyCardManageItemClickListener(final MyCardManageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Forwards every item click to onCardItemClick with its arguments unchanged.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        activity.onCardItemClick(adapterview, view, position, id);
    }
}
