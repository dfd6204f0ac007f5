/*
 * Runnable that performs one prepared POST through BumpHttp.doPost with the given listener on
 * whatever thread runs it, then closes the stream doPost returned.
 */
package com.talvador.net;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpPost;

final class BumpPostTask implements Runnable{
	
	final BumpHttp http;
	final ResponseListener listener;
	final HttpPost httpPost;
	
	BumpPostTask(final BumpHttp http,final ResponseListener listener,
			final HttpPost httpPost){
		this.http = http;
		this.listener = listener;
		this.httpPost = httpPost;
	}
	
	@Override
	public void run() {
		InputStream inputStream = http.doPost(listener,httpPost);
		// A null stream leaves nothing to close; a failure while closing is only logged.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
