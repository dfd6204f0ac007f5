/*
 * Puts the Bitmap carried in msg.obj into the holder's image view on the handler's thread, for
 * every message it receives.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {
	final SquareImageLoadedCallback holder;
	ImageLoadHandler(SquareImageLoadedCallback holder) {
		this.holder = holder;
	}
	
	@Override
	public void handleMessage(Message msg) {
		this.holder.imageView.setImageBitmap((Bitmap)msg.obj);
	}
}
