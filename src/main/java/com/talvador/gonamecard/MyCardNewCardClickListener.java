/*
 * Click handler on the card management screen that starts card creation, building a new explicit
 * intent with no extras on each tap.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

final class MyCardNewCardClickListener implements android.view.View.OnClickListener {
	final MyCardManageActivity activity;

    MyCardNewCardClickListener(final MyCardManageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Opens NewCardActivity over the card list, which stays open.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, NewCardActivity.class);
        activity.startActivity(intent);
    }
}
