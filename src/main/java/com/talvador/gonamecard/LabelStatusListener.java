/*
 * Reads the server's reply to a LabelActivity label request and reports the outcome. After a valid
 * header come two ints, a status int and a string: status 0 sends 108, and status 1 sets
 * interestLoading. A valid ender then sends 107. A bad header or ender, a read error or a
 * transport exception sends 108 and then 107. So while the handler is set, 107 is the last message
 * on every path.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class LabelStatusListener implements ResponseListener {
	final LabelActivity activity;

	LabelStatusListener(LabelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleException(Exception arg0) {
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(108);
			activity.handler.sendEmptyMessage(107);
		}
	}

	@Override
	public void handleData(DataInputStream stream) {
		try {
			if (NetProtocol.analysisHeader(stream)) {
				int i = 0;
				stream.readInt();
				stream.readInt();
				i = stream.readInt();
				stream.readUTF();
				if (i == 0) {
					if (activity.handler != null) {
						activity.handler.sendEmptyMessage(108);
					}
				} else if (i == 1) {
					activity.interestLoading = true;
				}
				if (NetProtocol.analysisEnder(stream)) {
					if (activity.handler != null) {
						activity.handler.sendEmptyMessage(107);
					}
				} else {
					throw new IOException();
				}
			} else {
				throw new IOException();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(108);
				activity.handler.sendEmptyMessage(107);
			}
		}
	}
}
