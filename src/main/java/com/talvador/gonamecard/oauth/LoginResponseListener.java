/*
 * Passes network failures to the activity's reportError. Successful response data is accepted and
 * ignored, so a request using this listener only has an effect when it fails.
 */
package com.talvador.gonamecard.oauth;

import com.talvador.net.ResponseListener;

import java.io.DataInputStream;

final class LoginResponseListener implements ResponseListener {
    final ThirdpartyLoginActivity activity;
    
    LoginResponseListener(ThirdpartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleData(DataInputStream result) {
    }

    @Override
    public void handleException(Exception e) {
        activity.reportError(e);
    }
}
