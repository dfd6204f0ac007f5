package com.talvador.gonamecard;

import android.view.View;

final class LoginDismissDialogClickListener implements View.OnClickListener {
	final LoginActivity activity;

    LoginDismissDialogClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * progressDialog must already exist, because a null dialog would throw here.
     */
    public void onClick(final View v) {
    	activity.progressDialog.dismiss();
    }
}
