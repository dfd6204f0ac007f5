/*
 * Parses the server reply to a card snapshot upload and keeps or clears the pending snapshot entry
 * in MsgCache. The reply must open with a valid header and function id 15. It then holds an int, a
 * status int, a string, and a count of long card ids that are only logged. Status 0, a header or
 * read error and transport exceptions queue the snapshot again. Status 1 clears it.
 */
package com.talvador.gonamecard.card;

import android.util.Log;

import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class UploadSnapshotListener implements ResponseListener {

	final CardManager manager;
	final long cardId;
	
	UploadSnapshotListener(CardManager manager, long cardId){
		this.manager = manager;
		this.cardId = cardId;
	}
	
	public void handleData(DataInputStream dis) {
		try{
			if(!NetProtocol.analysisHeader(dis)) 
				throw new IOException();
			
			int funId = dis.readInt();
			if(funId != 15)
				throw new IOException();
			
			Log.d("CardManager", "uploadSnapshot : funId = " + funId);
			
			dis.readInt();
			// The cache is updated before the rest of the reply is read. A later read error
			// therefore re-queues a snapshot that status 1 had just cleared.
			int status = dis.readInt();
			if (status == 0)
			{
				Log.d("CardManager", "uploadSnapshot : 上传名片快照失败");
				MsgCache.cacheUploadSnapshot(manager.context, cardId);
			}
			else if (status == 1)
			{
				Log.d("CardManager", "uploadSnapshot : 上传名片快照成功");
				if (MsgCache.isExistUploadSnapshotCache(manager.context, cardId))
					MsgCache.deleteCacheUploadSnapshot(manager.context, cardId);
			}
			
			Log.d("CardManager", "uploadSnapshot : status = " + status);
				
			dis.readUTF();
			
			int cardNum = dis.readInt();
			for(int i=0; i<cardNum; i++){
				// This local cardId hides the field and is only logged.
				long cardId = dis.readLong();
				Log.d("CardManager", "uploadSnapshot : cardId = " + cardId);
			}
			
			NetProtocol.analysisEnder(dis);
			
		}catch(IOException e){
			e.printStackTrace();
			MsgCache.cacheUploadSnapshot(manager.context, cardId);
		}
	}

	public void handleException(Exception e) {
		MsgCache.cacheUploadSnapshot(manager.context, cardId);
	}

}
