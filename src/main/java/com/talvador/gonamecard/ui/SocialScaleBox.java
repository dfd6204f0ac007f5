/*
 * Scale box for social elements that draws only the image from ImageScaleBox, with no overlay. It
 * returns false for every touch, so its handles never start a drag or call the listener.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class SocialScaleBox extends ImageScaleBox
{
	public SocialScaleBox(Context context, ScaleBox.onScaleListener listener) {
		this(context, listener, 0, 0, 0, 0);
	}

	public SocialScaleBox(Context context, ScaleBox.onScaleListener listener, int left, int top,
            int width, int height)
	{
		super(context, listener, left, top, width, height);
	}

	@Override
	protected void drawImage(Canvas canvas) {
		super.drawImage(canvas);
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
