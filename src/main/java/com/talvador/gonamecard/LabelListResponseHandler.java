/*
 * Parses the server's label list reply for LabelActivity. After a valid header it reads two ints,
 * a status int and a string. Status 0 sends 105, while status 1 reads three more ints, a count and
 * that many strings, and sends them as a list in message 104. A bad header or ender, or any read
 * failure, sends 105.
 */
package com.talvador.gonamecard;

import android.os.Message;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

final class LabelListResponseHandler implements ResponseListener {
	final LabelActivity activity;

	LabelListResponseHandler(LabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleException(Exception arg0) {
	}

	@Override
	public void handleData(DataInputStream stream) {
		try {
			if (NetProtocol.analysisHeader(stream)) {
				stream.readInt();
				stream.readInt();
				int i = stream.readInt();
				stream.readUTF();
				if (i == 0) {
					if (activity.handler != null) {
						activity.handler.sendEmptyMessage(105);
					}
				} else if (i == 1) {
					stream.readInt();
					stream.readInt();
					stream.readInt();
					int j = stream.readInt();
					ArrayList labels = new ArrayList();
					int k = 0;
					for (int m = j; k < m; ++k)
						labels.add(stream.readUTF());
					if (activity.handler != null) {
						Message msg = Message.obtain();
						msg.what = 104;
						msg.obj = labels;
						activity.handler.sendMessage(msg);
					}
				}
				// This is checked after the result is sent, so a bad ender after status 1 follows
				// message 104 with 105.
				if (!NetProtocol.analysisEnder(stream))
					throw new IOException();
			} else {
				throw new IOException();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(105);
			}
		}
	}
}
