package com.talvador.gonamecard;

import com.talvador.net.ResponseListener;

import java.io.DataInputStream;

final class LoginResponseListener implements ResponseListener {
    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override // com.talvador.net.ResponseListener
    public final void handleData(DataInputStream dataInputStream) {
    }

    @Override // com.talvador.net.ResponseListener
    public final void handleException(Exception exc) {
        this.activity.showExceptionMessage(exc);
    }
}
