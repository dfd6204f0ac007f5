/*
 * Runs one image download. run builds an ImageDownloadListener over this task and issues a
 * FileDownload for url, using the loader's static app context. The listener reads loader, key and
 * callback back from the task.
 */
package com.talvador.gonamecard.card;

import com.talvador.net.FileDownload;

final class ImageDownloadTask implements Runnable {

	final AsyncImageLoader loader;
	final AsyncImageLoader.ImageLoadedCallback callback;
	
	final String key;
	final String url;
	
	ImageDownloadTask(AsyncImageLoader loader, AsyncImageLoader.ImageLoadedCallback callback, String key, String url){
		this.loader = loader;
		this.callback = callback;
		this.key = key;
		this.url = url;
	}
	
	public void run() {
		ImageDownloadListener listener = new ImageDownloadListener(this);
		new FileDownload(AsyncImageLoader.appContext, url, listener).setRequest();
	}

}
