package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.util.Util;
import com.talvador.net.NetUtil;

final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

    LoginSubmitClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String username = activity.accountInput.getText().toString();

        // The account name is saved before the network check, so it is kept even when offline or
        // when the password is missing.
        if (null != username && !username.trim().equals("")) {
            PreferenceManage pfm = PreferenceManage.getInstance();
            pfm.putString("Login_Account_Save", username);
        }

        int netType = NetUtil.getNetType(activity);
        if (netType == -1) {
            Util.showToast(activity, R.string.msg_network_not_accessible);
        } else {
            // Only an exact empty string is rejected here, so a whitespace-only name goes on to
            // login.
            if (username == null || "".equals(username)) {
                activity.handler.sendEmptyMessage(101);
                return;
            }

            String password = activity.passwordInput.getText().toString();
            if (password == null || "".equals(password)) {
                activity.handler.sendEmptyMessage(102);
                return;
            }

            // The credentials are kept in savedMessage and savedTag, and message 103 shows the
            // loading dialog before login starts.
            activity.savedMessage = username;
            activity.savedTag = password;
            activity.handler.sendEmptyMessage(103);
            activity.startLogin(3, activity.savedMessage, activity.savedTag );
        }
    }
}
