/*
 * Message 101 carries a path hash in arg1 and a Bitmap in obj, as sent by MessageImageCallback.
 * Message 102 cancels all of the activity's notifications.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**用加载完成的缩略图更新对应消息项的图像，或取消全部通知。*/
final class MessageCenterHandler extends Handler{
	final MessageCenterActivity activity;
	MessageCenterHandler(MessageCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			int hash = msg.arg1;
			Bitmap bitmap = (Bitmap)msg.obj;
			for (int i = 0; i < activity.messageList.getChildCount(); i++) {
				View view = activity.messageList.getChildAt(i);
				// Only rows currently attached to the list are scanned. A row matches when its tag
				// equals the boxed path hash, so every row that has that hash gets the bitmap.
				if(view.getTag().equals(hash)) {
					ImageView imageView = (ImageView)view.findViewById(R.id.messageImage);
					imageView.setImageBitmap(bitmap);
				}
			}
			break;
		case 102:
			activity.notificationManager.cancelAll();
			break;

		default:
			break;
		}
	}
}
