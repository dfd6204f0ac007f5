/*
 * Parses the server's reply to a position update: header, response code 26, an operation int, a
 * length int, a UTF string, then the trailer. A failed check throws an IOException, which is
 * caught and printed, so the caller is never told.
 */
package com.talvador.location;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class PositionResponseHandler implements ResponseListener {
	@Override
	public void handleData(DataInputStream dataInput) {
		try {
			boolean result = NetProtocol.analysisHeader(dataInput);
			if (!result)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			int respCode = dataInput.readInt();
			if(respCode != 26)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			// These are read in protocol order so that the stream reaches the trailer.
			int oper = dataInput.readInt();
			int length = dataInput.readInt();
			String content = dataInput.readUTF();
			result = NetProtocol.analysisEnder(dataInput);
			if (!result)
				throw new IOException("Exception_Type_Net_Data_Transmit");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(Exception e) {
		e.printStackTrace();
	}

}
