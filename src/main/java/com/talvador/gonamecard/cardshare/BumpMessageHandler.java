/*
 * Runs on the handler's looper and maps numeric codes, posted by the network listeners and dialog
 * buttons of BumpModifyActivity, to dialogs, flags and session steps on that activity. Messages
 * that arrive after the activity has started finishing are dropped.
 */
package com.talvador.gonamecard.cardshare;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BumpMessageHandler extends Handler {
	final BumpModifyActivity activity;

    BumpMessageHandler(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void handleMessage(Message msg)
	{
		
		super.handleMessage(msg);
		if(activity.isFinishing())
		{
			Log.i("TEST", "BumpModifyActivity is Finish");
			return;
		}
		Log.i("Bump", "msg.what = " + msg.what);
		switch(msg.what)
		{
		// Posted by PollMatchListener after it stores a non-empty partner user id.
		case 1:
			activity.showDialog(3);
			break;
		case 2:
			activity.bumping = false;
			break;
		case 3:
			Log.i("TEST", "Exchange Success!");
			activity.exchangeReady = false;
			activity.dismissCurrentDialog();
			activity.closeBumpSession();
			// The preview is shown only when a received card was stored at tempCardPath.
			if(activity.tempCardPath != null)
				activity.showCardPreview();
			break;
		case 4:
			activity.bumping = false;
			activity.showDialog(8);
			break;
		case 5:
			activity.requestMatch();
			break;
		case 6:
			activity.showDialog(2);
			break;
		case 7:
			activity.showDialog(5);
			break;
		case 8:
			activity.bumpReady = true;
			activity.showStatus(102);
			break;
		case 9:
			activity.showDialog(7);
			break;
		case 10:
			activity.bumping = false;
			activity.showDialog(6);
			break;
		// msg.obj must be the error type as a String. A session timeout also restarts matching
		// through requestMatch.
		case 100:
			activity.bumping = false;
			activity.lastErrorType = (String)msg.obj;
			activity.toUserId = "";
			activity.showErrorResult();
			if("Exception_Type_Net_Seesion_Timeout".equals(activity.lastErrorType))
			{
				activity.requestMatch();
			}
			break;
		case 4097:
			activity.refreshGallery();
			break;
		default:
			break;
		}

	}
}
