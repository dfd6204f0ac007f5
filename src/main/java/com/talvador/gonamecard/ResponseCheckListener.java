/*
 * Reads and discards a simple server reply: header, total length, error code, message length and
 * message, then the ender. A failed header or ender check throws an IOException that is caught and
 * only printed, so nothing reaches the service.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class ResponseCheckListener implements ResponseListener {
	final GoNamecardService service;

	ResponseCheckListener(GoNamecardService service) {
		this.service = service;
	}

	@Override
	public void handleData(DataInputStream dis) {
		boolean result;
		try {
			result = NetProtocol.analysisHeader(dis);
			if (!result) {
				throw new IOException();
			}
			int totalLen = dis.readInt();
			int errorCode = dis.readInt();
			int msgLen = dis.readInt();
			String msg = dis.readUTF();
			result = NetProtocol.analysisEnder(dis);
			if (!result) {
				throw new IOException();
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void handleException(Exception e) {

	}
}
