package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;

final class ThirdpartyLogin105ClickListener implements View.OnClickListener {
	final LoginActivity activity;

    ThirdpartyLogin105ClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the other third-party buttons but with LOG_TYPE 105, and login is finished after the
     * hand-over.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("LOG_TYPE", 105);
        intent.putExtra("LOG_STATE", true);
        intent.setClass(activity, ThirdpartyLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
