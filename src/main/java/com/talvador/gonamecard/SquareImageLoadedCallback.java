/*
 * Receives a bitmap from AsyncImageLoader and posts it as message 0 to an ImageLoadHandler built
 * for this callback. The bitmap is passed on only while the image view's tag still equals the
 * loaded URL, and failed loads are ignored.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talvador.gonamecard.card.AsyncImageLoader;

class SquareImageLoadedCallback implements AsyncImageLoader.ImageLoadedCallback {
	private Handler handler;
	ImageView imageView;
	final SquareTwoColumnsListAdapter adapter;

	public SquareImageLoadedCallback (SquareTwoColumnsListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.handler = new ImageLoadHandler(this);
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(String imageUrl, Bitmap bitmap) 
	{
		// A view whose tag has since changed to another URL does not get this bitmap.
		if(imageView!=null && imageUrl!=null && imageUrl.equals(imageView.getTag()))
		{
			Message msg = handler.obtainMessage(0, bitmap);
			msg.sendToTarget();
		}
	}

	@Override
	public void imageLoadFailed(int status, String imageUrl) {

	}
}
