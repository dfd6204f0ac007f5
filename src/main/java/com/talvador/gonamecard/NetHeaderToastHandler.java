/*
 * Handler that takes a PacketHeader from msg.obj, stores it as the activity's lastResponse, and
 * shows every header field in one long toast.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

//handler showing the header info of an accepted packet
final class NetHeaderToastHandler extends Handler {

    final NetActivity activity;

    NetHeaderToastHandler(NetActivity netActivity) {
        activity = netActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a PacketHeader; any other type fails the cast, and a null makes the
        // field reads below throw.
        activity.lastResponse = (PacketHeader) msg.obj;
        Toast.makeText(
                activity,
                "funid = " + activity.lastResponse.funId + "\n"
                        + "length = " + activity.lastResponse.length + "\n"
                        + "reqType = " + activity.lastResponse.reqType + "\n"
                        + "respType = " + activity.lastResponse.respType + "\n"
                        + "status = " + activity.lastResponse.status + "\n"
                        + "msg = " + activity.lastResponse.msg, Toast.LENGTH_LONG).show();
    }

}
