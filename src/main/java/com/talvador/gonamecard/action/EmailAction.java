/*
 * Starts a compose-email screen for one address, and does nothing when context or address is null.
 */
package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvador.gonamecard.R;

/**
 * to send a email to someone. <br>
 * 
 */
public class EmailAction implements Action {

	private String address;
	private Context context;
	
	public EmailAction(Context context, String address){
		this.context = context;
		this.address = address;
	}
	
	@Override
	public void execute() {
		if(null != context && null != address){
			Intent intent = new Intent(Intent.ACTION_SENDTO);
		    intent.setData(Uri.parse("mailto:" + address));
		    // ACTION_SENDTO with a mailto URI limits handlers to email apps, and the chooser
		    // titled from a string resource lets the user pick one.
		    context.startActivity(Intent.createChooser(intent, context.getString(R.string.auto_email_hint)));
		}
	}

	@Override
	public String getData() {
		return address;
	}

	@Override
	public int getType() {
		return ACTION_EMAIL;
	}

}
