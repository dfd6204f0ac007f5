/*
 * Measures a two-finger pinch as the ratio between the current distance between pointers 0 and 1
 * and a stored earlier one. A second pointer going down starts tracking with copies of the event.
 * Each later move refreshes the current copy and calls the listener, which reads the span getters.
 * A pointer going up or a cancel ends tracking and recycles the copies.
 */
package com.talvador.gonamecard.ui;

import android.util.FloatMath;
import android.view.MotionEvent;

public class ScaleGestureDetector
{
	private onScaleGestureListener listener;

	private MotionEvent currEvent;
	private MotionEvent prevEvent;

	private float currDeltaX;
	private float currDeltaY;

	private float prevDeltaX;
	private float prevDeltaY;

	private float curSpan;
	private float prevSpan;
	private float scaleFactor;

	private boolean inProgress;

	public interface onScaleGestureListener {
		boolean onScale(ScaleGestureDetector detector);
	}

	public ScaleGestureDetector(onScaleGestureListener listener)
	{
		if (listener == null)
			throw new NullPointerException(
					"ScaleGestureDetector listener can not be null");
		this.listener = listener;
	}

	private void reset()
	{
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}

		inProgress = false;
	}

	/**
	 * Needs prevEvent set and at least two pointers in both events, since it reads indices 0 and 1
	 * of each.
	 */
	private void updateSpans(MotionEvent event)
	{
		if (currEvent != null)
			currEvent.recycle();
		currEvent = MotionEvent.obtain(event);

		float x0 = prevEvent.getX(0);
		float y0 = prevEvent.getY(0);
		float x1 = prevEvent.getX(1);
		float y1 = prevEvent.getY(1);
		prevDeltaX = x1 - x0;
		prevDeltaY = y1 - y0;

		x0 = currEvent.getX(0);
		y0 = currEvent.getY(0);
		x1 = currEvent.getX(1);
		y1 = currEvent.getY(1);
		currDeltaX = x1 - x0;
		currDeltaY = y1 - y0;
	}

	public float getCurSpan()
	{
		float curSpanX = currDeltaX;
		float curSpanY = currDeltaY;
		curSpan = FloatMath.sqrt(curSpanX * curSpanX + curSpanY * curSpanY);

		return curSpan;
	}

	public float getLastSpan()
	{
		float prevSpanX = prevDeltaX;
		float prevSpanY = prevDeltaY;
		prevSpan = FloatMath.sqrt(prevSpanX * prevSpanX + prevSpanY
				* prevSpanY);

		return prevSpan;
	}

	/**
	 * Pointers at (0,0) and (30,40) before and at (0,0) and (60,80) now give spans 50 and 100, so
	 * the factor is 2.0; a last span of 0 makes the float division give Infinity or NaN.
	 */
	public float getScaleFactor()
	{
		scaleFactor = getCurSpan() / getLastSpan();

		return scaleFactor;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handle = true;
		boolean processed = false;
		int action = event.getAction();

		if (!inProgress)
		{
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				reset();
				prevEvent = MotionEvent.obtain(event);
				updateSpans(event);
				inProgress = true;
				break;
			}
		} else
		{
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_CANCEL:
				reset();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				updateSpans(event);
				reset();
				break;
			case MotionEvent.ACTION_MOVE:
				updateSpans(event);

				processed = listener.onScale(this);
				// Only a consumed event becomes the new baseline; if the listener returns false,
				// the next factor is still measured from the last consumed event, so small changes
				// accumulate.
				if (processed)
				{
					prevEvent.recycle();
					prevEvent = MotionEvent.obtain(event);
				}
				break;
			default:
				break;
			}
		}

		// handle is never cleared, so this always returns true.
		return processed || handle;
	}
}
