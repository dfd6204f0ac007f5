/*
 * Parses the server's reply to a bump-match poll and turns it into status messages on the
 * activity's statusHandler. The reply must carry, in order, a valid header, the int 4, a skipped
 * int, the current session id, service 3, a response type with its body, and a valid ender. Every
 * failure is thrown as an IOException whose message names the error type, and it ends in
 * activity.handleError.
 */
package com.talvador.gonamecard.cardshare;

import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class PollMatchListener implements ResponseListener {
	final PollBumpRunnable session;

    PollMatchListener(PollBumpRunnable r)
    {
        session = r;
    }
	@Override
	public void handleData(DataInputStream dis) {
		try {
			
			if(!NetProtocol.analysisHeader(dis)) throw new IOException("Exception_Type_Net_Data_Transmit");
			if(dis.readInt() != 4)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			dis.readInt();
			long sessionId = dis.readLong();
			int service = dis.readInt();
			if(service != 3)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			int responseType = dis.readInt();
			// The session id is compared only after the service check. A stale id is reported as a
			// session timeout rather than as a data error.
			if(sessionId != session.activity.sessionId)
			{
				Log.i("TEST", "mPollMatch sessionId No Match");
				throw new IOException("Exception_Type_Net_Seesion_Timeout");
			}
			if( responseType == 1)
			{
				int status = dis.readInt();
				Log.i("TEST", "status = " + status );
				session.activity.dialogMessage = dis.readUTF();
				Log.i("TEST", "pollMatch Msg = " + session.activity.dialogMessage);
				String toUserId = dis.readUTF();
				Log.i("TEST", "toUserId = " + toUserId);
				// Statuses 0 and 2 both post message 10, but only status 0 also cancels the
				// pending bumpStartTask and clears bumping.
				if(status == 0)
				{
					session.activity.statusHandler.removeCallbacks(session.activity.bumpStartTask);
					session.activity.bumping = false;
					session.activity.statusHandler.sendEmptyMessage(10);
				}
				else if(status == 1)
				{
					// An empty partner id leaves status 1 with no effect. A non-empty one stops
					// bumpStartTask, is stored on the activity and posts message 1.
					if(!toUserId.equals(""))
					{
						session.activity.statusHandler.removeCallbacks(session.activity.bumpStartTask);
						session.activity.toUserId = toUserId;
						session.activity.statusHandler.sendEmptyMessage(1);
					}
				}
				else if(status == 2)
				{
					session.activity.statusHandler.sendEmptyMessage(10);
				}
				else if(status == 5)
				{
					Log.e("TEST", "status = 5, mPollMatch sessionId No Match");
					throw new IOException("Exception_Type_Net_Seesion_Timeout");
				}
				else
				{
					Log.e("TEST", "mPollMatch ill status = " + status);
					throw new IOException("Exception_Type_Net_Data_Transmit");
				}
				
			}
			else if(responseType == 3)
			{
				// The selected card is loaded as its id plus ".per" (id 42 gives "42.per"),
				// uploaded, and message 10 is posted.
				String tempCardName = Long.valueOf(session.activity.selectedCardId).toString() + ".per";
				Card tempCard = CardManager.getInstance().getCard(tempCardName, 4098);
				session.activity.uploadCard2(tempCard);
				session.activity.statusHandler.sendEmptyMessage(10);
				
			}
			else
			{
				Log.e("TEST", "mPollMatch ill responseType = " + responseType);
				throw new IOException("Exception_Type_Net_Data_Transmit");
			}
			if(!NetProtocol.analysisEnder(dis)) throw new IOException("Exception_Type_Net_Data_Transmit");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			session.activity.handleError(e);
		}
		
	}

	@Override
	public void handleException(Exception e) {
		// Transport failures take the same handleError path as parse failures.
		e.printStackTrace();
		session.activity.handleError(e);
		
	}

}
