/*
 * Parses the server's reply to session initialization and, on success, makes sure a worker thread
 * is running and broadcasts Action_Init_Finish. The reply must carry, in order, a valid header,
 * the int 4, a skipped int and long, service 1, a response type with its body, and a valid ender.
 * Any mismatch or read failure goes to activity.handleError, which stops the method there.
 */
package com.talvador.gonamecard.cardshare;

import android.content.Intent;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class InitFinishListener implements ResponseListener {
	final BumpModifyActivity activity;

    InitFinishListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void handleData(DataInputStream dis) {
		try
		{
			
			if(!NetProtocol.analysisHeader(dis))
				throw new IOException("Exception_Type_Net_Data_Transmit");
			if(dis.readInt() != 4)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			
			dis.readInt();
			dis.readLong();
			int service = dis.readInt();
			if(service != 1)
				throw new IOException("Exception_Type_Net_Data_Transmit");
			int responseType = dis.readInt();
			
			
			// Type 1 carries a status, a message kept in dialogMessage and an unused string.
			// Status 0 posts message 4 to statusHandler.
			if(responseType == 1)
			{
				int status = dis.readInt();
				activity.dialogMessage = dis.readUTF();
				dis.readUTF();
				if(status == 0)
				{
					activity.statusHandler.sendEmptyMessage(4);
				}

				
			}
			else if(responseType == 3 
					|| responseType == 4)
			{
				// The card file name is the selected id plus ".per", so id 42 gives "42.per".
				String tempCardName = Long.valueOf(activity.selectedCardId).toString() + ".per";
				Card tempCard = CardManager.getInstance().getCard(tempCardName, 4098);
				activity.uploadCard2(tempCard);
			}
			if(!NetProtocol.analysisEnder(dis))
				throw new IOException("Exception_Type_Net_Data_Transmit");
			
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
			activity.handleError(e);
			return;
		}

			// A worker is started only if none exists or the last one has ended, so repeated
			// replies do not run two workers at once.
			if(activity.workerThread == null || !activity.workerThread.isAlive())
			{
				activity.workerThread = activity.createWorkerThread();
				activity.workerThread.start();
			}
			activity.sendBroadcast(new Intent("Action_Init_Finish"));		

	}

	@Override
	public void handleException(Exception e) {
		activity.handleError(e);
		
	}

}
