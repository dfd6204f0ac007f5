/*
 * Parses the server reply to making a card public and updates MsgCache to match. The reply holds a
 * header, a function id that must be 14, an int, a status int and a string. Statuses 1 and 2 then
 * carry a count followed by that many long card ids. Status 0 or a transport exception queues
 * cardId again, and status 1 clears its entry. Status 2 queues and re-uploads each listed id.
 */
package com.talvador.gonamecard.card;

import android.util.Log;

import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class SetPublicCardListener implements ResponseListener {

	final CardManager manager;
	final long cardId;
	
	SetPublicCardListener(CardManager manager, long cardId){
		this.manager = manager;
		this.cardId = cardId;
	}
	
	public void handleData(DataInputStream dis) {
		try{
			// A bad header, a wrong function id or a bad ender becomes an IOException that is only
			// printed. In that case no cache update runs for cardId.
			if(!NetProtocol.analysisHeader(dis)) 
				throw new IOException();
			
			int funId = dis.readInt();
			if(funId != 14)
				throw new IOException();
			
			Log.d("CardManager", "setPublicCard : funId = " + funId);
			
			dis.readInt();
			
			int status = dis.readInt();
			dis.readUTF();
			
			Log.d("CardManager", "setPublicCard : status = " + status);
			
			if(status == 0){
				Log.d("CardManager", "setPublicCard : 设置公开名片失败");
				MsgCache.cachePublicCard(manager.context, cardId);
			}else if(status == 1){
				Log.d("CardManager", "setPublicCard : 设置公开名片成功");
				int cardNum = dis.readInt();
				for(int i=0; i<cardNum; i++){
					long id = dis.readLong();
					Log.d("CardManager", "setPublicCard : 服务器中已公开的名片 : cardId = " + id);
				}
				if (MsgCache.isExistPublicCardCache(manager.context, cardId))
				{
					MsgCache.deleteCachePublicCard(manager.context, cardId);
				}
			}else if(status == 2){
				Log.d("CardManager", "setPublicCard : 设置公开名片失败，服务器无此名片");
				int cardNum = dis.readInt();
				// For status 2, each returned id, not cardId, is cached and passed to uploadCard.
				// A count of zero or less makes the loop do nothing.
				for(int i=0; i<cardNum; i++){
					long id = dis.readLong();
					Log.d("CardManager", "setPublicCard : 服务器中已公开的名片 : cardId = " + id);
					MsgCache.cachePublicCard(manager.context, id);
					manager.uploadCard(id);
				}
			}
			
			if(!NetProtocol.analysisEnder(dis))
				throw new IOException();
			
		}catch(IOException e){
			e.printStackTrace();	
			
		}
	}

	public void handleException(Exception e) {
		MsgCache.cachePublicCard(manager.context, cardId);		
	}

}
