/*
 * Parses the server reply to a request that cancels a card's public status. The outcome goes to
 * MyCardManageActivity's updateHandler as what 4102, with arg1 the status, arg2 2 and obj the card
 * id. The reply holds a header, function id 14, an unused int, the status and an info string. For
 * status 1 or 2 it then holds a count and that many card ids, which are only logged.
 * handleException sends the same message with status 0.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class CancelPublicCardResponseListener implements ResponseListener {
	final MyCardManageActivity activity;
	/**
	 * Card whose cancel request this listener answers, echoed in every outcome message.
	 */
	final long cardId;

	CancelPublicCardResponseListener (MyCardManageActivity activity, long cardId) {
	    this.activity = activity;
		this.cardId = cardId;
	}

	@Override
	public void handleData(DataInputStream dis) {
		// Set once the outcome is posted, so an ender failure afterwards does not post a second,
		// failing message.
		boolean sent = false;
		try
		{
			// A header failure and a wrong function id both fall into the IOException catch, which
			// prints the trace and reports a failure if no message was sent yet.
			if (!NetProtocol.analysisHeader(dis))
				throw new IOException();
			/* funId */
			int funId = dis.readInt();
			if (funId != 14)
				throw new IOException();
			Log.d("MyCardManageActivity", "cancelPublicCard : funId = " + funId);
			/* dummy */
			int dummy = dis.readInt();
			/* status */
			int status = dis.readInt();			
			/* infoMessage */
			String infoMessage = dis.readUTF();
			Log.d("MyCardManageActivity", "cancelPublicCard : status = " + status);
			// Status 0 has no id list. A status other than 0, 1 or 2 is passed on in arg1
			// unchanged.
			if (status == 0) {
				Log.d("MyCardManageActivity", "cancelPublicCard : 取消公开名片失败");
			}
			else if (status == 1)
			{
				Log.d("MyCardManageActivity", "cancelPublicCard : 取消公开名片成功");
				//publicIdCount
				int publicIdCount = dis.readInt();
				//publicId
				for (int i = 0; i < publicIdCount; ++i) {
					long tempId = dis.readLong();
					Log.d("MyCardManageActivity", "cancelPublicCard : 服务器中已公开的名片：  cardId = " + tempId);
				}
			}
			else if (status == 2)
			{		
				Log.d("MyCardManageActivity", "cancelPublicCard : 取消公开名片失败，服务器无此名片");			
				//publicIdCount
				int publicIdCount = dis.readInt();
				//publicId
				for (int i = 0; i < publicIdCount; ++i) {
					long tempId = dis.readLong();
					Log.d("MyCardManageActivity", "cancelPublicCard : 服务器没有的名片 ：cardId = " + tempId);
				}
			}
			
			Message msg = Message.obtain();
			msg.what = 4102;
			msg.arg1 = status;
			// arg2 2 marks a cancel; SetPublicCardResponseListener uses 1 for a set.
			msg.arg2 = 2;
			msg.obj = cardId;
			activity.updateHandler.sendMessage(msg);
			sent = true;
					
			if (!NetProtocol.analysisEnder(dis))
				throw new IOException();
		} catch (IOException e) {
			e.printStackTrace();
			if (!sent)
				handleException(e);
		}
	}

	@Override
	public void handleException(Exception e) {
		/* 操作失败 */
		Message msg = Message.obtain();
		msg.what = 4102;
		msg.arg1 = 0;
		msg.arg2 = 2;
		msg.obj = cardId;
		activity.updateHandler.sendMessage(msg);
	}
}
