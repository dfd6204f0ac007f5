/*
 * Parses the framed exchange reply and posts exactly one outcome code to the activity's handler,
 * whether parsing, the transport or the server fails.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the reply to the exchange request (request type 22) and tells the handler the outcome:
 * 2 when the server reports no exception, else 3.
 */
final class ApplyExchangeResponseHandler implements ResponseListener {
	final ApplyExchangeActivity activity;

	ApplyExchangeResponseHandler(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleData(DataInputStream dis) {
		// Starts as failure and becomes 2 only after a good header, type 22, exception code 0 and
		// a good footer. Example: code 1 reads through to the footer but stays 3.
		int outcome = 3;
		try {
			if (NetProtocol.analysisHeader(dis) && dis.readInt() == 22) {
				// length and status
				dis.readInt();
				dis.readInt();
				int exceptionCode = dis.readInt();
				// Code 1 carries an error number and text.
				if (exceptionCode == 1) {
					dis.readInt();
					dis.readUTF();
				}
				if (NetProtocol.analysisEnder(dis) && exceptionCode == 0) {
					outcome = 2;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent after the try block, so an IOException partway through the stream still reports 3.
		activity.handler.sendEmptyMessage(outcome);
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();
		activity.handler.sendEmptyMessage(3);
	}
}
