/*
 * Forwards each loaded message thumbnail to the activity's handler as message 101, tagged with its
 * path's hashCode so MessageCenterHandler can find the matching row; load failures are ignored.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Message;

import com.talvador.gonamecard.card.AsyncImageLoader;

final class MessageImageCallback implements AsyncImageLoader.ImageLoadedCallback{
	final MessageCenterActivity activity;
	MessageImageCallback(MessageCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void imageLoadFailed(int id,String path) {	
	}

	@Override
	public void imageLoaded(String path, Bitmap bitmap) {
		Message msg = new Message();
		msg.what = 101;
		msg.arg1 = path.hashCode();
		msg.obj = bitmap;
		activity.handler.sendMessage(msg);
	}
}
