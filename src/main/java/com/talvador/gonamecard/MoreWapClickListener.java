/*
 * Click listener on the More screen that opens the in-app web view.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

/**
 * Opens WapCardActivity with load_url_type 2 and the more_wap_url path on the server setting.
 */
final class MoreWapClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreWapClickListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(activity, WapCardActivity.class);
        i.putExtra("load_url_type", 2);
        i.putExtra("load_url", "http://" + activity.getString(R.string.server_address) + activity.getString(R.string.more_wap_url));
        activity.startActivity(i);
    }

}
