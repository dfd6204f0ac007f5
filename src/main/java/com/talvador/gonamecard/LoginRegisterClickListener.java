package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

    LoginRegisterClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens registration on top of login, which stays open, unlike with the third-party buttons.
     */
    public void onClick(View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
