/*
 * Parses the server reply to a card upload and tracks the upload in MsgCache. After the header it
 * reads a function id, an int, a one-byte status, another int and the new card version. The
 * version is stored through updateCardVersion before the status is checked. Status 0, a read error
 * or a transport exception queue the card for upload again. Status 1 clears any queued entry.
 */
package com.talvador.gonamecard.card;

import android.util.Log;

import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class UploadCardListener implements ResponseListener {

	final CardManager manager;
	
	final Card card;
	
	UploadCardListener(CardManager manager, Card card){
		this.manager = manager;
		this.card = card;
	}
	
	public void handleData(DataInputStream dis) {

		if (!NetProtocol.analysisHeader(dis))
		{
			Log.i("TEST", "uploadPer : analysisHeader failed");
		}
		try {
			int funId = dis.readInt();
			dis.readInt();
			// Here the status is a single byte, where the other card replies read a four-byte int.
			byte status = dis.readByte();
			Log.i("TEST", "uploadPer : funId = " + funId);
			Log.i("TEST", "uploadPer : status = " + status);
			dis.readInt();
			int version = dis.readInt();
			// This goes through the CardManager singleton rather than the manager field.
			CardManager.getInstance().updateCardVersion(card.getId(), version);
			if (status == 0)
			{
				MsgCache.cacheUploadCard(manager.context, card.getId());
			}
			else if (status == 1)
			{
				if (MsgCache.isExistUploadCardCache(manager.context, card.getId()))
					MsgCache.deleteCacheUploadCard(manager.context, card.getId());
			}
		} catch (IOException e) {
			
			e.printStackTrace();
			MsgCache.cacheUploadCard(manager.context, card.getId());
		}
		if (!NetProtocol.analysisEnder(dis))
		{
			Log.i("TEST", "uploadPer : analysisEnd failed");
		}
	}

	public void handleException(Exception e) {
		MsgCache.cacheUploadCard(manager.context, card.getId());
	}

}
