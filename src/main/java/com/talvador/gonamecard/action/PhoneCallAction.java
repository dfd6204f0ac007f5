/*
 * Places a call to a number when executed, and does nothing when context or number is null.
 */
package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to phone a number. <br>
 * 
 */
public class PhoneCallAction implements Action {

	private String number;
	private Context context;
	
	public PhoneCallAction(Context context, String number){
		this.context = context;
		this.number = number;
	}
	
	@Override
	public void execute() {
		if(null != context && null != number){		
			// ACTION_CALL dials at once instead of opening the dialer, so the app needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));  
			context.startActivity(intent);
		}
	}

	@Override
	public String getData() {
		return number;
	}

	@Override
	public int getType() {
		return ACTION_CALL;
	}

}
