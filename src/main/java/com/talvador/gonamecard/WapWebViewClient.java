package com.talvador.gonamecard;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WapWebViewClient extends WebViewClient {

	final WapCardActivity owner;

	WapWebViewClient (WapCardActivity owner) {
		this.owner = owner;
	}

	/**
	 * Always returns true, so the WebView never navigates on its own. Only http URLs on the server
	 * setting (server_address, host and port) are loaded here.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		//url为空直接返回true不做处理
		if(url==null){return true;} 
		Uri urlUri = Uri.parse(url);
		String scheme = urlUri.getScheme();
		
		String domain = urlUri.getAuthority();
		boolean isBelong = domain!=null&&domain.equals(owner.getString(R.string.server_address));
		boolean rtn = false;
		if(!(isBelong&&scheme!=null&&scheme.equals("http"))){
			rtn = true;
		}
		//如果不属于我们的，就用系统的默认浏览器打开
		if(rtn){
			// If no app can handle the URI, the exception is swallowed and the link does nothing.
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,urlUri);    
				intent.addFlags(0); 
				owner.startActivity(intent);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else  //是我们的域名直接使用webview打开。
		{
			view.loadUrl(url);
		}
		return true;
	}
}
