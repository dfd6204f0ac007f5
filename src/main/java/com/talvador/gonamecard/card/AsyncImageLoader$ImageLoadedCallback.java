package com.talvador.gonamecard.card;

import android.graphics.Bitmap;

public interface AsyncImageLoader$ImageLoadedCallback {

	/**
	 * Called synchronously from LoadBitmap on a memory or temp-file hit.
	 */
	public abstract void imageLoaded(String url, Bitmap bitmap);

	public abstract void imageLoadFailed(int imageLevel, String url);

}
