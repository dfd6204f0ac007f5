/*
 * Decodes bytes fetched for an ImageDownloadTask into a Bitmap. It keeps the Bitmap as a soft
 * reference in the loader's memory cache under the task key, saves it to a temp file, then passes
 * it to the callback.
 */
package com.talvador.gonamecard.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvador.net.FileDownload.DownloadListener;

import java.lang.ref.SoftReference;

final class ImageDownloadListener implements DownloadListener{

	final ImageDownloadTask task;
	
	ImageDownloadListener(ImageDownloadTask task){
		this.task = task;
	}
	
	public void handleData(byte[] data) {
		if(null != data){
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Null data or bytes that fail to decode end here without calling imageLoadFailed.
			if(null != bitmap){
				task.loader.imageCache.put(task.key, new SoftReference<Bitmap>(bitmap));
				task.loader.saveBitmapToTemp(bitmap, task.key);
				if(null != task.callback)
					task.callback.imageLoaded(task.url, bitmap);
			}	
		}	
	}

	public void handleException(Exception e) {
		// Transport errors are reported as code 0 with no bitmap.
		if(null != task.callback)
			task.callback.imageLoadFailed(0, null);
	}
}
