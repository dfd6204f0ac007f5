/*
 * Opens a message composer addressed to a number, and does nothing when context or number is null.
 */
package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to send a message. <br>
 * 
 */
public class SmsAction implements Action {

	private String number;
	private Context context;
	
	public SmsAction(Context context, String number){
		this.context = context;
		this.number = number;
	}
	
	@Override
	public void execute() {
		if(null != context && null != number){
			// An smsto URI with ACTION_SENDTO restricts handlers to messaging apps.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)); 
			context.startActivity(intent);
		}
	}

	@Override
	public String getData() {
		return number;
	}

	@Override
	public int getType() {
		return ACTION_SMS;
	}

}
