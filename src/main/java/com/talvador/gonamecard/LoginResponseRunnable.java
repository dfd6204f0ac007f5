/*
 * Runnable that reads the login helper's response and, when there is one, forwards it as message
 * 104 to the login activity's handler.
 */
package com.talvador.gonamecard;

import android.os.Message;

import com.talvador.gonamecard.account.LoginBase;

final class LoginResponseRunnable implements Runnable {
    final LoginActivity activity;
    final LoginBase loginBase;

    LoginResponseRunnable(LoginActivity loginActivity, LoginBase loginBase) {
        this.activity = loginActivity;
        this.loginBase = loginBase;
    }

    @Override
    public final void run() {
        String response = this.loginBase.getResponse();
        // A null response sends nothing, so the handler only ever receives a non-null string.
        if (response != null) {
            Message message = new Message();
            message.what = 104;
            message.obj = response;
            this.activity.handler.sendMessage(message);
        }
    }
}
