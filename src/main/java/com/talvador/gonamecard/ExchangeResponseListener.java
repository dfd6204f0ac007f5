package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Parses the reply to an exchange request. It only checks and consumes the stream, and any
 * malformed part ends parsing with a printed stack trace.
 */
final class ExchangeResponseListener implements ResponseListener {
	final ExchangeApplicationActivity activity;

    ExchangeResponseListener(final ExchangeApplicationActivity activity) {
        this.activity = activity;
    }

    public void handleData(DataInputStream dis) {
        try {
            if (!NetProtocol.analysisHeader(dis)) {
                throw new IOException();
            }

            // the response must be of request type 22
            int requestType = dis.readInt();
            if (requestType != 22) {
                throw new IOException();
            }

            // These two ints are read only to keep the stream aligned with the fields that follow.
            dis.readInt();
            dis.readInt();

            int exceptionCode = dis.readInt();
            // Code 1 carries an extra int and string, which must be consumed before the ender is
            // read.
            if(exceptionCode == 1) {
                dis.readInt();
                dis.readUTF();
            }

            NetProtocol.analysisEnder(dis);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleException(Exception e) {
        e.printStackTrace();
    }
}
