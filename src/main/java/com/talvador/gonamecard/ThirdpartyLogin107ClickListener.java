package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;

final class ThirdpartyLogin107ClickListener implements View.OnClickListener {
	final LoginActivity activity;

    ThirdpartyLogin107ClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts ThirdpartyLoginActivity with LOG_TYPE 107 and LOG_STATE true, and then finishes login
     * so it is left off the back stack.
     */
    public void onClick(View view) {
        final Intent intent = new Intent();
        intent.putExtra("LOG_TYPE", 107);
        intent.putExtra("LOG_STATE", true);
        intent.setClass(activity, ThirdpartyLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
