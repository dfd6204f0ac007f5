/*
 * Response listener for the net test screen that checks a reply and reports the outcome to
 * NetActivity as code 1, 2 or 3.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class NetResponseListener implements ResponseListener {
    
    final NetActivity activity;

    NetResponseListener(NetActivity netActivity) {
        activity = netActivity;
    }

    @Override
    public void handleData(DataInputStream dis) {
        try {
            // Reads must follow the wire order: header check, an int that must be 19, two ints and
            // a UTF string skipped, a nonzero request id, then the ender check.
            if (!NetProtocol.analysisHeader(dis)) {
                throw new IOException();
            }
            if (dis.readInt() != 19) {
                throw new IOException();
            }
            dis.readInt();
            dis.readInt();
            dis.readUTF();
            long reqId = dis.readLong();
            if (reqId == 0) {
                throw new IOException();
            }
            activity.lastRequestId = reqId;
            if (!NetProtocol.analysisEnder(dis)) {
                throw new IOException();
            }
        } catch (IOException e) {
            // Any read or check failure reports 2 and returns, so 3 is sent only after the whole
            // packet has parsed.
            e.printStackTrace();
            activity.dispatchMessage(2);
            return;
        }

        activity.dispatchMessage(3);
    }

    @Override
    public void handleException(Exception e) {
        // Transport failures are reported as code 1.
        activity.dispatchMessage(1);
    }

}
