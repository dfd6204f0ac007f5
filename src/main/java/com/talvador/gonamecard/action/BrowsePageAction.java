/*
 * Opens a URL in whichever app handles ACTION_VIEW, and does nothing when context or url is null.
 */
package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to browse a page. such as a url <br>
 * 
 */
public class BrowsePageAction implements Action{

	private String url;
	private Context context;
	
	public BrowsePageAction(Context context, String url){
		this.context = context;
		this.url = url;
	}
	
	@Override
	public void execute() {
		if(null != context && null != url){
			String target = url;
			if(target.startsWith("http") == false){
				StringBuffer buffer = new StringBuffer(target);
				buffer.insert(0, "http://");
				target = buffer.toString();
			}
			Uri webpage = Uri.parse(target);	
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			context.startActivity(intent);
		}
	}

	@Override
	public String getData() {
		return url;
	}

	@Override
	public int getType() {
		return ACTION_BROWSE_PAGE;
	}

}
