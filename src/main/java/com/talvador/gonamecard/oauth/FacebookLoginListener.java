/*
 * Turns the JSON body of a Facebook Graph request into the activity's shared account fields, then
 * sends message 206 to the activity's handler so it can continue the login. The id field is
 * required: if parsing it fails, an error is reported and no message is sent. The username field
 * is optional, and its absence only leaves the name unset. Every transport or API failure callback
 * ends in the same reportError call with one fixed message, so the activity sees a single kind of
 * failure.
 */
package com.talvador.gonamecard.oauth;

import com.talvador.gonamecard.facebook.AsyncFacebookRunner.RequestListener;
import com.talvador.gonamecard.facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLoginListener implements RequestListener {
    final ThirdpartyLoginActivity activity;
    
    FacebookLoginListener(ThirdpartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response, Object state) {
        // A null response does nothing: neither an error nor message 206 reaches the activity.
        if (null != response) {
            JSONObject json;
            try {
                json = new JSONObject(response);
                
                String accountId = json.getString("id");
                activity.account.mAccount = accountId;                         // get id
                // The avatar address is built from the id alone, with no extra request.
                String headIconPath = "http://graph.facebook.com/" + accountId + "/picture?type=normal";
                activity.account.mHeadIcon = headIconPath;                 // create head icon url
                activity.account.mAccountType = 101;
            } catch (JSONException jsone) {
                jsone.printStackTrace();
                activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
                return;
            }
            
            // This sits in its own try so that a missing username keeps the id, icon and type
            // already written.
            try {
                activity.account.mAccountName = json.getString("username");
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
            
            activity.handler.sendEmptyMessage(206);
        }
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
    }

    @Override
    public void onIOException(IOException e, Object state) {
        activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
    }
}
