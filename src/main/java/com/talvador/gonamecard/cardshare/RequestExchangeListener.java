/*
 * Parses the server's answer to an exchange request. A status reply updates flags and posts dialog
 * messages. A card reply reads the partner's card from the stream and saves it. Unlike
 * PollMatchListener, the session id is checked before the service number. Parse failures become
 * IOExceptions named by error type and go to activity.handleError.
 */
package com.talvador.gonamecard.cardshare;

import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class RequestExchangeListener implements ResponseListener {
	final BumpModifyActivity activity;

    RequestExchangeListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void handleData(DataInputStream dis) {
		Log.i("TEST", "return requestExchange");
		try {
			
			if(!NetProtocol.analysisHeader(dis))
				throw new IOException("Exception_Type_Net_Data_Transmit");
			if(dis.readInt() != 4)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			
			dis.readInt();
			long sessionId = dis.readLong();
			if(sessionId != activity.sessionId)
			{
				Log.i("TEST", "requestExchange sessionId no match");
				throw new IOException("Exception_Type_Net_Seesion_Timeout");
			}
			int service = dis.readInt();
			if(service != 3)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			int responseType = dis.readInt();
			if( responseType == 1)
			{
				int status = dis.readInt();
				Log.i("TEST", "requestExchange status = " + status);
				activity.dialogMessage = dis.readUTF();
				Log.i("TEST", "requestExchange Msg = " + activity.dialogMessage);
				dis.readUTF();
				// Status 1 and unknown statuses call handleError directly instead of throwing, so
				// control leaves the try block normally.
				if(status == 0)
				{
					activity.bumping = false;
					activity.statusHandler.sendEmptyMessage(4);
				}
				else if(status == 1)
				{
					activity.handleError(new Exception("Exception_Type_Net_Data_Transmit"));
				}
				else if(status == 2)
				{
					activity.bumping = false;
					activity.statusHandler.sendEmptyMessage(9);
				}
				else if(status == 5)
				{
					Log.e("TEST", "status = 5, requestExchange session no match");
					throw new IOException("Exception_Type_Net_Seesion_Timeout");
				}
				else
				{
					Log.e("TEST", "requestExchange status illargument");
					activity.handleError(new Exception("Exception_Type_Net_Data_Transmit"));
				}
				
				
			}
			else if(responseType == 2)
			{
				// Message 6 is posted before the card is read, so the UI update is already queued
				// while readCard blocks on the stream.
				dis.readUTF();
				activity.statusHandler.sendEmptyMessage(6);
				Card card = activity.readCard(dis);
				if(card != null)
				{
					// The bytes in activity.cardData are saved under the card's id. Clearing the
					// field afterwards keeps a later exchange from reusing them.
					activity.saveCardData(card.getId(), activity.cardData);
					activity.cardData = null;
					// The ender is checked only after a card was read; a null card skips the
					// check.
					if(!NetProtocol.analysisEnder(dis)) throw new IOException("Exception_Type_Net_Data_Transmit");
				}
			}
			else
			{
				Log.e("TEST", "requestExchange responseType illargument respongseType = " + responseType);
				activity.handleError(new Exception("Exception_Type_Net_Data_Transmit"));
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			activity.handleError(e);
		}
		
	}

	@Override
	public void handleException(Exception e) {
		Log.e("TEST", "requestExchange Exception");
		activity.handleError(e);
		
	}

}
