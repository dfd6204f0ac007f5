/*
 * Runnable that gives its thread a Looper, starts the download request, then keeps the thread
 * looping.
 */
package com.talvador.net;

import android.os.Looper;

/**
 * 文件下载Looper线程
 * 
 *
 */
final class FileDownloadLooper implements Runnable{

	final FileDownload download;
	FileDownloadLooper(final FileDownload download){
		this.download = download;
	}
	
	@Override
	public void run() {
		// prepare must come before setRequest so that Handlers created there attach to this
		// thread's queue.
		Looper.prepare();
		download.setRequest();
		Looper.loop();
	}

}
