/*
 * Network response listener for login that ignores response data and passes any exception to the
 * login activity, which shows it as a message.
 */
package com.talvador.gonamecard;

import com.talvador.net.ResponseListener;

import java.io.DataInputStream;

final class LoginResponseListener implements ResponseListener {
    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void handleData(DataInputStream dataInputStream) {
    }

    @Override
    public final void handleException(Exception exc) {
        this.activity.showExceptionMessage(exc);
    }
}
