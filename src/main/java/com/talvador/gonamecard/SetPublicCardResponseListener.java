/*
 * Parses the server reply to a request that makes a card public. The outcome goes to
 * MyCardManageActivity's updateHandler as what 4102, with arg1 the status, arg2 1 and obj the card
 * id. The reply holds a header, function id 14, an unused int, the status and an info string. For
 * status 1 or 2 it then holds a count and that many card ids, which are only logged.
 * handleException posts the same message with status 0.
 */
package com.talvador.gonamecard;

import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class SetPublicCardResponseListener implements ResponseListener {

	final MyCardManageActivity activity;
	/**
	 * Card whose set request this listener answers, echoed in every outcome message.
	 */
	final long cardId;

	SetPublicCardResponseListener (MyCardManageActivity activity, long cardId) {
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
			Log.d("MyCardManageActivity", "setPublicCard : funId = " + funId);
			/* dummy */
			int dummy = dis.readInt();
			/* status */
			int status = dis.readInt();			
			/* infoMessage */
			String infoMessage = dis.readUTF();
			
			Log.d("MyCardManageActivity", "setPublicCard : status = " + status);
			// Status 0 has no id list. A status other than 0, 1 or 2 is passed on in arg1
			// unchanged.
			if (status == 0) {
				Log.d("MyCardManageActivity", "setPublicCard : 设置公开名片失败");
			}
			else if (status == 1)
			{
				Log.d("MyCardManageActivity", "setPublicCard : 设置公开名片成功");
				//publicIdCount
				int publicIdCount = dis.readInt();
				//publicId
				for (int i = 0; i < publicIdCount; ++i) {
					long tempId = dis.readLong();
					Log.d("MyCardManageActivity", "setPublicCard : 服务器中已公开的名片 : cardId = " + tempId);
				}
			}
			else if (status == 2)
			{
				Log.d("MyCardManageActivity", "setPublicCard : 设置公开名片失败，服务器无此名片");
				//publicIdCount
				int publicIdCount = dis.readInt();
				//publicId
				for (int i = 0; i < publicIdCount; ++i) {
					long tempId = dis.readLong();
					Log.d("MyCardManageActivity", "setPublicCard : 服务器中已公开的名片 : cardId = " + tempId);
				}
			}
			
			Message msg = Message.obtain();
			msg.what = 4102;
			msg.arg1 = status;
			// arg2 1 marks a set; CancelPublicCardResponseListener uses 2 for a cancel.
			msg.arg2 = 1;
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
		msg.arg2 = 1;
		msg.obj = cardId;
		activity.updateHandler.sendMessage(msg);
	}
}
