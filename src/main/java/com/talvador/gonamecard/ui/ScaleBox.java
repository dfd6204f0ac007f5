/*
 * Draws a rectangular box with eight drag handles at its corners and edge midpoints and turns
 * drags on those handles into edge offsets for a listener. setBounds stores the edges and places
 * the handles. onTouchEvent hit-tests the first touch against the handles and keeps the grabbed
 * one until the gesture ends. Each movement is reported as deltas for the edges that handle
 * controls. Subclasses supply the drawing, which runs only after setVisible(true).
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public abstract class ScaleBox {

	/**
	 * Index of the grabbed handle in handles, or -1 while no drag is active.
	 */
	private int activeHandle;
	/**
	 * Point the next delta is measured from; it moves forward only when a movement is reported.
	 */
	private int touchStartX;
	private int touchStartY;
	private boolean visible;

	/**
	 * context
	 */
	protected Context context;
	protected DisplayMetrics displayMetrics;

	protected int left;

	protected int top;
	protected int right;

	protected int bottom;

	private onScaleListener listener;

	/**
	 * Handles 0-3: upper left, upper right, lower left, lower right corner;
	 * 4-7: middle of top, left, bottom and right edge
	 */
	protected RectF[] handles;
	private RectF hitRect = new RectF();

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface onScaleListener {
		void onScale(int left, int top, int right, int bottom);
	}

	public ScaleBox(Context context, onScaleListener listener,
			int left, int top, int width, int height) {
		// Runs first so the handles array exists before setBounds places the handles.
		this(context, listener);
		setBounds(left, top, width, height);
	}

	public ScaleBox(Context context, onScaleListener listener)
	{
		if (listener == null)
			throw new NullPointerException(
					"ScaleBox listener can not be null");
		this.listener = listener;
		this.context = context;

		displayMetrics = this.context.getResources().getDisplayMetrics();
		activeHandle = -1;
		handles = new RectF[8];

		for (int i = 0; i < 8; i++)
			handles[i] = new RectF();
	}

	private int hitTest(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		int retVal = -1;
		final int count = handles.length;

		// Handles are tried in index order and the first hit wins, so corners take priority over
		// edge midpoints where their touch areas overlap.
		for (int i = 0; i < count; i++) {
			if (isHandleHit(i, x, y)) {
				retVal = i;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Handle squares scale with the smaller screen side: on a 1080x1920 display size is 27 and
	 * halfSize 13, giving a 26-pixel square centered on each point. Only setBounds calls this, so
	 * edges changed any other way leave the handles behind.
	 */
	private void updateHandles() {
		int size = Math.min(displayMetrics.widthPixels,
				displayMetrics.heightPixels) / 40;
		int halfSize = size / 2;

		handles[0].set(left - halfSize, top - halfSize, left
				+ halfSize, top + halfSize);
		handles[1].set(right - halfSize, top - halfSize, right
				+ halfSize, top + halfSize);

		handles[2].set(left - halfSize, bottom - halfSize, left
				+ halfSize, bottom + halfSize);
		handles[3].set(right - halfSize, bottom - halfSize, right
				+ halfSize, bottom + halfSize);

		int midX = (left + right) / 2;
		int midY = (top + bottom) / 2;
		handles[4].set(midX - halfSize, top - halfSize, midX
				+ halfSize, top + halfSize);
		handles[5].set(left - halfSize, midY - halfSize, left
				+ halfSize, midY + halfSize);
		handles[6].set(midX - halfSize, bottom - halfSize, midX
				+ halfSize, bottom + halfSize);
		handles[7].set(right - halfSize, midY - halfSize, right
				+ halfSize, midY + halfSize);
	}

	private boolean isHandleHit(int handle, float x, float y) {
		RectF rect = handles[handle];
		// The touch area grows by 1.5 handle widths on every side, so a 26-pixel handle accepts
		// touches anywhere in a 104-pixel square.
		float tolerance = rect.width() * 1.5f;
		hitRect.set(rect.left - tolerance, rect.top - tolerance, rect.right
				+ tolerance, rect.bottom + tolerance);
		return hitRect.contains(x, y);
	}

	protected abstract void drawImage(Canvas canvas);
	protected abstract void drawOverlay(Canvas canvas);

	public void draw(Canvas canvas) {
		if (visible) {
			drawImage(canvas);
			drawOverlay(canvas);
		}
	}

	public int getHeight() {
		return bottom - top;
	}

	public int getWidth() {
		return right - left;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handle = true;
		boolean editing = false;
		int action = event.getAction();

		// A handle is chosen only while none is active; a touch that misses every handle returns
		// false and is left for other code.
		if (activeHandle == -1) {
			activeHandle = hitTest(event);

			if (activeHandle == -1)
				return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		int dX = 0;
		int dY = 0;

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			editing = true;
			touchStartX = x;
			touchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			dX = x - touchStartX;
			dY = y - touchStartY;

			// ignore small movements
			if (Math.abs(dX) <= 15 && Math.abs(dY) <= 15)
				return false;

			// Ignored movements leave the start point in place, so small steps add up: two
			// 10-pixel moves to the right give dX 20 on the second, which is reported.
			touchStartX = x;
			touchStartY = y;

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activeHandle = -1;
			editing = true;
			break;
		}

		if (action == MotionEvent.ACTION_MOVE)
		{
			// The listener receives offsets, not coordinates, one per edge: dragging handle 0 by
			// (20, -30) calls onScale(20, -30, 0, 0), moving only the left and top edges.
			switch (activeHandle)
			{
			case 0:
				listener.onScale(dX, dY,
						0, 0);
				break;
			case 1:
				listener.onScale(0, dY,
						dX, 0);
				break;
			case 2:
				listener.onScale(dX, 0,
						0, dY);
				break;
			case 3:
				listener.onScale(0, 0, dX,
						dY);
				break;
			case 4:
				listener.onScale(0, dY, 0,
						0);
				break;
			case 5:
				listener.onScale(dX, 0, 0,
						0);
				break;
			case 6:
				listener.onScale(0, 0, 0,
						dY);
				break;
			case 7:
				listener.onScale(0, 0, dX,
						0);
				break;
			}
		} else
		{
			// DOWN, UP and CANCEL return true; any other action value returns false.
			handle = editing;
		}

		return handle;
	}

	/**
	 * Takes a size, not a right and bottom: setBounds(10, 20, 100, 50) gives right 110 and bottom
	 * 70.
	 */
	public void setBounds(int left, int top, int width, int height)
	{
		this.left = left;
		this.top = top;
		this.right = this.left + width;
		this.bottom = this.top + height;

		updateHandles();
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
