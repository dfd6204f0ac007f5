/*
 * Wraps an address as an Action: execute hands it to whatever app handles a geo view intent,
 * getData returns it and getType reports ACTION_LOCATE.
 */
package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to show an address on a map. <br>
 * 
 */
public class LocateAction implements Action {

	private String address;
	private Context context;

	public LocateAction(Context context, String address) {
		this.context = context;
		this.address = address;
	}

	@Override
	public void execute() {
		// Does nothing when context or address is null.
		if (null != context && null != address) {
			// A geo query lets the map application search the address itself.
			Uri location = Uri.parse("geo:0,0?q=" + Uri.encode(address));
			Intent intent = new Intent(Intent.ACTION_VIEW, location);
			context.startActivity(intent);
		}
	}

	@Override
	public String getData() {
		// Returns the address exactly as given, not URI-encoded.
		return address;
	}

	@Override
	public int getType() {
		return ACTION_LOCATE;
	}

}
