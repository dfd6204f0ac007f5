/*
 * Response callback for the search command. It reads the framed reply from the stream, stores the
 * request id on the activity, and reports a result code through dispatchMessage.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the reply to command 24 and stores its request id. It reports 1, 2 or 3 to the activity.
 */
final class SearchResponseListener implements ResponseListener{
	final NetActivity activity;
	SearchResponseListener(NetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleData(DataInputStream dis) {
		boolean result;
		try {
			result = NetProtocol.analysisHeader(dis);
			if (!result) {
				throw new IOException();
			}
			// Any reply other than command 24 counts as a parse failure.
			int commandType = dis.readInt();
			if (commandType != 24) {
				throw new IOException();
			}
			// Length, error code and error text are read only to move the stream forward to the
			// request id.
			int totalLen = dis.readInt();
			int errCode = dis.readInt();
			String errMsg = dis.readUTF();
			long requestId = dis.readLong();
			// A zero request id counts as failure, and the last stored id is kept.
			if (requestId == 0) {
				throw new IOException();
			} else if(requestId != 0) {
				activity.lastRequestId = requestId;
			}
			
			// The footer is checked after the id is stored. A bad footer therefore leaves the new
			// id in lastRequestId while reporting 2.
			result = NetProtocol.analysisEnder(dis);
			if (!result) {
				throw new IOException();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 2 means a bad reply. 3 is sent only after header, id and footer all pass. 1 means a
			// transport exception.
			activity.dispatchMessage(2);
			return;
		}
		activity.dispatchMessage(3);
	}

	@Override
	public void handleException(Exception e) {
		activity.dispatchMessage(1);
	}	
}
