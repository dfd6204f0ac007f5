/*
 * Updates the preview activity's UI on the handler's thread according to the message code: 4099
 * creates and shows a progress dialog, 4098 dismisses it, 4097 toasts the String in msg.obj, and
 * 4101 shows the saving toast.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CardPreviewHandler extends Handler {
	final CardPreviewActivity activity;
	CardPreviewHandler(CardPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4099:
			activity.progressDialog = activity.createProgressDialog();
			activity.progressDialog.show();
			break;
			
		case 4098:
			// Skips the dismiss if no 4099 message has created the dialog yet, or if it is already
			// closed.
			if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			break;
			
		case 4097:
			String message = (String)msg.obj;
			activity.showToast(message);
			break;
			
		case 4101:
			Toast.makeText(activity, R.string.saving_namecard_message, Toast.LENGTH_LONG).show();		
			break;
		default:
			break;
		}
	}
}
