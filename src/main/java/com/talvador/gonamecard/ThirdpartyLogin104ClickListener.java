package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;

final class ThirdpartyLogin104ClickListener implements View.OnClickListener {
	final LoginActivity activity;

    ThirdpartyLogin104ClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands over to ThirdpartyLoginActivity with LOG_TYPE 104 and LOG_STATE true, then finishes
     * login so Back does not return to it.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("LOG_TYPE", 104);
        intent.putExtra("LOG_STATE", true);
        intent.setClass(activity, ThirdpartyLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
