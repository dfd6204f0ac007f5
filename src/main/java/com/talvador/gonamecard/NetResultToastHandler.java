/*
 * Handler that maps NetActivity result codes to toasts: 1 for a network error, 2 for a protocol
 * error and 3 for a correctly read reply. Any other code shows nothing.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.util.Util;

//handler showing the result of a net request
final class NetResultToastHandler extends Handler {
    
    final NetActivity activity;

    NetResultToastHandler(NetActivity netActivity) {
        activity = netActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Util.showToast(activity, "网络异常，需检查网络");
                break;
            }
            case 2: {
                Util.showToast(activity, "协议出错");
                break;
            }
            case 3: {
                Util.showToast(activity, "协议读取正确");
                break;
            }
        }
    }

}
