/*
 * Parses the bump reply: the header, an order-4 block holding a type and a time, an order-2 block
 * with a result flag, then the ender. A bad header, an unexpected order value or a bad ender
 * throws an IOException, which is caught and passed to activity.handleError.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class LoginResponseListener implements ResponseListener {
	LoginResponseListener(final BumpModifyActivity activity) {
		this.activity = activity;
	}
	
	final BumpModifyActivity activity;

	@Override
	public void handleData(DataInputStream in) {
		try {
			if (!NetProtocol.analysisHeader(in)) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}

			// 协议序号(1)
			int order = in.readInt();
			if (order != 4) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}

			int type = in.readInt();
			long mbcrtime = in.readLong();
			// 协议序号(2)
			order = in.readInt();
			if (order != 2) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			// 返回成功与否标记(1成功)
			int result = in.readInt();
			// With result 1 a status, message and uid follow; the message is stored in
			// dialogMessage, and status 1 clears bumping so PollConnectRunnable goes back to
			// posting stop tasks.
			if (result == 1) {
				// 返回信息解析
				int status = in.readInt();
				activity.dialogMessage = in.readUTF();
				String uid = in.readUTF();
				if (status == 0) {
					// Bump成功
				} else if (status == 1) {
					// Bump失败
					activity.bumping = false;
				}
			}
			if (!NetProtocol.analysisEnder(in)) {
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}

		} catch (IOException e) {
			e.printStackTrace();
			activity.handleError(e);
		}
	}

	@Override
	public void handleException(Exception e) {
		activity.handleError(e);
	}

}
