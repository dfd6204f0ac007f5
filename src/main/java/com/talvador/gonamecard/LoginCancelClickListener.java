package com.talvador.gonamecard;

import android.view.View;

final class LoginCancelClickListener implements View.OnClickListener {
	final LoginActivity activity;

    LoginCancelClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the login screen without sending anything.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
