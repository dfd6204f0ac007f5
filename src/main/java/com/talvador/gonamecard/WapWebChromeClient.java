/*
 * Mirrors WebView load progress on WapCardActivity's progress bar and hides the bar when progress
 * reaches 100.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WapWebChromeClient extends WebChromeClient {

	final WapCardActivity owner;

	WapWebChromeClient (WapCardActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) 
	{
		owner.progressBar.setProgress(newProgress);
		// Below 100 only the value changes; 60 sets the bar to 60 and leaves its visibility as it
		// is.
		if(newProgress==100)
		{
			owner.progressBar.setVisibility(View.GONE);
		}
	}
	@Override
	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) 
	{
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}
	
}
