package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NetToastHandler extends Handler {
	final NetActivity activity;
	NetToastHandler(NetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Every message is shown as a long toast, so obj must be a String.
		String message = (String) msg.obj;
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();	
	}
}
