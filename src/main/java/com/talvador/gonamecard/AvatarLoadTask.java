/*
 * Downloads the account's avatar image off the UI thread and reports through the activity's
 * handler. It sends 4355 before the request, 4356 after it, then 4353 on success or 4354
 * otherwise. The bitmap is stored on the activity before 4353 is sent, which the handler relies
 * on.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Worker posting message.<br>
 * It downloads the Avatar image in background thread and return result
 * asynchronously.<br>
 * If the download fails, the failure message is posted instead.
 * 
 * @see AccountManagementActivity
 */
final class AvatarLoadTask implements Runnable {
    final AccountManagementActivity activity;
    
    AvatarLoadTask(AccountManagementActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4355);
        HttpURLConnection c = null;
        // Starts as the failure code, and only a non-null decoded bitmap switches it to success.
        // Exceptions and undecodable data both end in 4354.
        int msg = 4354;
        try {
            Log.d("GoNamecard", "initAvatar : url = " + activity.account.mHeadIcon);
            URL url = new URL(activity.account.mHeadIcon);
            c = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 10000 ms, that is 10 seconds.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            Bitmap bitmap = BitmapFactory.decodeStream(c.getInputStream());
            if (bitmap != null) {
                msg = 4353;
                activity.avatarBitmap = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }

        // Messages to one handler run in order, so 4356 hides the loading state before the success
        // or failure case runs.
        activity.handler.sendEmptyMessage(4356);
        activity.handler.sendEmptyMessage(msg);
    }
    
}
