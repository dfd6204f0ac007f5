/*
 * Consumes a heartbeat reply from the stream in this order: header, an int compared with 20,
 * another int, then the ender. The checks do not change what happens, and read and transport
 * errors are only printed or ignored. handleData therefore only reads and leaves session state
 * unchanged.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class HeartbeatListener implements ResponseListener {
	final BumpModifyActivity activity;

    HeartbeatListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void handleData(DataInputStream dis) {
		try {
			if(!NetProtocol.analysisHeader(dis)) {}
			if(dis.readInt() != 20) {}
			dis.readInt();
			NetProtocol.analysisEnder(dis);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(Exception e) {}
}
