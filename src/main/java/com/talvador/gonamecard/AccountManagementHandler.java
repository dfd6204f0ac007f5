/*
 * Runs on the handler's looper and turns integer message codes into UI updates on
 * AccountManagementActivity. AvatarLoadTask posts 4355 and 4356, then 4353 or 4354;
 * AccountResponseListener posts 4361. The cases read the activity's fields directly, so the avatar
 * bitmap must already be set before 4353 is sent.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.account.AccountCache;

final class AccountManagementHandler extends Handler {
    final AccountManagementActivity activity;
    
    AccountManagementHandler(AccountManagementActivity act) {
    activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4353:
                // A 4353 without a decoded bitmap does nothing. With a bitmap, the image is shown
                // first and then written to avatarFile.
                if (activity.avatarBitmap != null) {
                    activity.avatarImage.setImageBitmap(activity.avatarBitmap);
                    activity.saveAvatarFile(activity.avatarFile, activity.avatarBitmap);
                }
                break;
            case 4354:
                activity.showConfirmDialog();
                break;
            case 4355:
                activity.showAvatarLoading();
                break;
            case 4356:
                activity.hideAvatarLoading();
                break;
            case 4357:
                activity.updateDomainView();
                break;
            // 4357 and 4359 do the same thing: both refresh the domain view.
            case 4359:
                activity.updateDomainView();
                break;
            case 4360:
                AccountCache.getDomainFromNet(activity.getApplicationContext());
                break;
            case 4361:
                // Any exception from onNoTipsTags is printed and swallowed, so it does not escape
                // handleMessage.
                try {
                    activity.onNoTipsTags();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    
}
