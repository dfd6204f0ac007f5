/*
 * Handles the server reply to a card deletion and keeps or clears the card's pending delete entry
 * in MsgCache. The reply is read as a header, two ints, a status int and a string. Status 0, a
 * read error or a transport exception queue the deletion in the cache. Status 1 or 2 drop any
 * queued entry.
 */
package com.talvador.gonamecard.card;

import android.util.Log;

import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class DeleteCardListener implements ResponseListener {

	final CardManager manager;
	final long cardId;
	
	DeleteCardListener(CardManager manager, long cardId){
		this.manager = manager;
		this.cardId = cardId;
	}
	
	public void handleData(DataInputStream dis) {
		// A failed header check is only logged, and reading continues regardless.
		if (!NetProtocol.analysisHeader(dis))
			Log.i("TEST", "analysisHeader failed");
		try {
			dis.readInt();
			dis.readInt();
			int status = dis.readInt();
			dis.readUTF();
			Log.d("TEST", "deleteCardFromServer :  status = " + status);
			// A status other than 0, 1 or 2 leaves the cache as it is.
			if (status == 0)
			{
				Log.d("TEST", "deleteCardFromServer : 删除名片失败");
				MsgCache.cacheDeleteCard(manager.context, cardId);
			}
			else if (status == 1)
			{
				Log.d("TEST", "deleteCardFromServer : 删除名片成功");
				if (MsgCache.isExistDeleteCardCache(manager.context, cardId))
					MsgCache.deleteCacheDeleteCard(manager.context, cardId);
			}
			else if (status == 2)
			{
				Log.d("TEST", "deleteCardFromServer : 删除名片失败，服务器没有此名片");
				if (MsgCache.isExistDeleteCardCache(manager.context, cardId))
					MsgCache.deleteCacheDeleteCard(manager.context, cardId);
			}
		} catch (IOException e) {
			e.printStackTrace();
			MsgCache.cacheDeleteCard(manager.context, cardId);
		}
		// The ender check also runs after a read error, and its failure is only logged.
		if (!NetProtocol.analysisEnder(dis))
		{
			Log.i("TEST", "analysisEnd failed");
		}
	}

	public void handleException(Exception e) {
		MsgCache.cacheDeleteCard(manager.context, cardId);
	}

}
