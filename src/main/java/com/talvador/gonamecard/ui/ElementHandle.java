/*
 * Places an optional icon centred on a point, draws it only when visible, and treats a press and
 * release inside its bounds as a request to delete the owning element through that element's
 * elementDeletedListener.
 */
package com.talvador.gonamecard.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

class ElementHandle {
	private int width, height;
	private int left, top;
	private Drawable icon;
	private boolean visible;
	private boolean pressed;
	final Element element;
	private RectF bounds;
	
	public ElementHandle(Element element) {
		super();
		this.element = element;
		bounds = new RectF();
		visible = false;
	}
	
	/**
	 * 设置位置
	 */
	public void setPosition(int left, int top) {
		// The point is the icon's centre, e.g. a 40 x 40 icon at (100, 100) covers 80 to 120 on
		// both axes; with no icon the bounds collapse to the point itself.
		int width = 0;
		int height = 0;
		if (icon != null) {
			width = icon.getIntrinsicWidth();
			height = icon.getIntrinsicHeight();
		}
		left -= width / 2;
		top -= height / 2;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		bounds.set(left - 0, top - 0, left + width + 0, top + height + 0);
		if (icon != null) {
			icon.setBounds(left, top, left + width, top + height);
		}
	}
	
	/**
	 * A visible handle must already have an icon set.
	 */
	public void draw(Canvas canvas) {
		if (visible) {
			icon.draw(canvas);
		}
	}
	
	/**
	 * Applies the last computed rectangle, which has zero size unless setPosition ran while an
	 * icon was set, so call setPosition again after this.
	 */
	public void setDrawable(Drawable drawable) {
		this.icon = drawable;
		icon.setBounds(left, top, left + width, top + height);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Any event inside the bounds is consumed, whatever the visibility; a delete fires only when
	 * down and up both land inside, and a down, up or cancel outside clears the press, so
	 * releasing outside cancels it.
	 */
	public boolean handleTouch(MotionEvent event) {
		int action = 0;
		boolean handled = false;
		final float x = event.getX();
		final float y = event.getY();
		
		if (bounds.contains(x, y)) {
			action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				pressed = true;
			} else if (action == MotionEvent.ACTION_UP) {
				if (pressed && element.elementDeletedListener != null) {
					element.elementDeletedListener.onElementDeleted(element);  // 回调删除事件
				}
				pressed = false;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				pressed = false;
			}
			handled = true;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}
		return handled;
	}
}
