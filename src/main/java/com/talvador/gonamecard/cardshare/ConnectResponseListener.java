/*
 * Response listener for the connect request started by ConnectRunnable; it reads the header, order
 * and result ints and the ender, and passes only transport exceptions on to the owner's activity.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class ConnectResponseListener implements ResponseListener {

	ConnectResponseListener(final ConnectRunnable owner) {
		this.owner = owner;
	}
	final ConnectRunnable owner;

	@Override
	public void handleData(DataInputStream in) {
		try {
			if (!NetProtocol.analysisHeader(in)) {
			}

			// 协议序号
			int order = in.readInt();
			if (order != 20) {
			}

			int result = in.readInt();

			NetProtocol.analysisEnder(in);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(Exception e) {
		owner.activity.handleError(e);
	}

}
