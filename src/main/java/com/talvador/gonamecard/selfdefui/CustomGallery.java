/*
 * Lays out only the children that fit, around the selected item in the centre, and moves them by
 * offsetting them rather than by scrolling the view. Touch goes through a GestureDetector:
 * onScroll moves the children through moveChildren, while onFling and onSingleTapUp hand distances
 * to the fling runnable. When the movement ends, performScroll centres the nearest item. Each move
 * detaches the children that left the visible area into recycler, fills the other side from the
 * adapter and selects the child closest to the centre. Throughout, child i shows adapter position
 * firstPosition + i.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.talvador.gonamecard.R;

/**
 * A gallery that keeps the selected item in its centre, horizontally (orientation 0) or
 * vertically. Dragging moves the items; a fling moves at least one item on; whatever way the
 * movement ends, the item nearest the centre is then scrolled into it. Selection callbacks are held
 * back while the items move and are given once they settle. Unselected items are drawn with the
 * unselected alpha.
 */
public class CustomGallery extends CustomAbsSpinner implements GestureDetector.OnGestureListener {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	/** 0 horizontal, otherwise vertical */
	int orientation;
	/**
	 * Gap in pixels between neighbouring children along the axis.
	 */
	int spacing;
	/** duration of a fling and of the scroll that settles an item, in ms */
	int flingDuration;
	/**
	 * The child drawn at full alpha and marked selected; null when the selection is off screen or
	 * the list is empty.
	 */
	View selectedView;
	/**
	 * While this is set, selection changes are recorded but not reported; onFinishedMovement gives
	 * the single report.
	 */
	boolean suppressSelectionChanged;
	/** true from the first scroll of a drag until the movement ends */
	boolean isScrolling;
	/** set when the items hit an end of the list; it stops the fling */
	boolean interrupted;
	int leftover;
	int pendingDelta;

	private float unselectedAlpha;
	private int gravity;
	private GestureDetector gestureDetector;
	private GalleryFlingRunnable flingRunnable;
	private GalleryFlingResetRunnable flingResetRunnable;
	private GalleryScrollRunnable scrollRunnable;
	private int downTouchPosition;
	private View downTouchView;

	public CustomGallery(Context context) {
		this(context, null);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.galleryStyle);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGallery, defStyle, 0);
		// Defaults: centred, 400 ms, no spacing, half alpha for unselected items, horizontal.
		gravity = a.getInt(R.styleable.CustomGallery_gravity, Gravity.CENTER);
		flingDuration = a.getInt(R.styleable.CustomGallery_animationDuration, 400);
		spacing = a.getDimensionPixelOffset(R.styleable.CustomGallery_spacing, 0);
		unselectedAlpha = a.getFloat(R.styleable.CustomGallery_unselectedAlpha, 0.5f);
		orientation = a.getInt(R.styleable.CustomGallery_orientation, 0);
		a.recycle();

		gestureDetector = new GestureDetector(context, this);
		// Without long press, a finger held still before dragging still produces onScroll calls.
		gestureDetector.setIsLongpressEnabled(false);
		flingRunnable = new GalleryFlingRunnable(this);
		flingResetRunnable = new GalleryFlingResetRunnable(this);
		scrollRunnable = new GalleryScrollRunnable(this);
		// The alpha is applied as a static transformation; subclasses may order the drawing.
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	int getHorizontalCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	int getVerticalCenterOfView(View view) {
		return view.getTop() + view.getHeight() / 2;
	}

	/**
	 * The centre of the gallery's content area along its axis, where the selected item sits.
	 */
	int getCurrentScrollOffset() {
		if (orientation == 0) {
			// Example: width 480 with padding 20 on the left and 40 on the right gives 20 + 420 /
			// 2 = 230.
			return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		}
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
	}

	private int centerOf(View view) {
		return orientation == 0 ? getHorizontalCenterOfView(view) : getVerticalCenterOfView(view);
	}

	private int startOf(View view) {
		return orientation == 0 ? view.getLeft() : view.getTop();
	}

	private int endOf(View view) {
		return orientation == 0 ? view.getRight() : view.getBottom();
	}

	private int startLimit() {
		return orientation == 0 ? getPaddingLeft() : getPaddingTop();
	}

	private int endLimit() {
		return orientation == 0 ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		// clear drops the values left from the previous frame; returning true makes the parent
		// apply t.
		t.setAlpha(child == selectedView ? 1.0f : unselectedAlpha);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// inLayout lets selectionChanged defer its reports until this pass returns.
		inLayout = true;
		layout();
		inLayout = false;
	}

	/**
	 * Lays the items out afresh with the selected one in the centre.
	 */
	private void layout() {
		if (dataChanged) {
			// The selection is reconciled with the changed data before any position is used.
			handleDataChanged();
		}
		if (itemCount == 0) {
			// An empty list reports the lost selection before the children are cleared.
			checkSelectionChanged();
			resetList();
			selectedView = null;
			return;
		}
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}
		// Current children are stored by adapter position so that makeAndAddView can reuse them.
		for (int i = 0; i < getChildCount(); i++) {
			recycler.putView(firstPosition + i, getChildAt(i));
		}
		detachAllViewsFromParent();

		firstPosition = selectedPosition;
		// The selected child is laid out at 0 and then moved: with width 480 and a child 200 wide
		// it shifts by 140, to 140..340.
		View selected = makeAndAddView(selectedPosition, 0, true);
		offsetChild(selected, getCurrentScrollOffset() - centerOf(selected));
		// With spacing 10, the end fill starts its first child at 350 and the start fill ends its
		// first child at 130.
		fillToGalleryEnd();
		fillToGalleryStart();
		recycler.clearAll();

		invalidate();
		updateSelectedView();
		checkSelectionChanged();
		dataChanged = false;
		needSync = false;
		// After every layout the next and current selections agree.
		setNextSelectedPositionInt(selectedPosition);
	}

	/**
	 * A child for the position, appended after the others (coord is its start) or put before them
	 * (coord is its end). A view the last layout showed at the same position is used again unless
	 * the data changed.
	 */
	private View makeAndAddView(int position, int coord, boolean append) {
		// After a data change a position may hold a different item, so stored views are not
		// reused.
		View child = dataChanged ? null : recycler.getViewAt(position);
		if (child != null) {
			// The view is taken out of the recycler so that clearAll does not drop a view now in
			// use.
			recycler.putView(position, null);
		} else {
			child = adapter.getView(position, null, this);
		}
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		// Index -1 appends and 0 prepends, which keeps child order equal to position order; the
		// last argument avoids requesting another layout from inside this one.
		addViewInLayout(child, append ? -1 : 0, lp, true);
		// Children are measured with the specs from this view's last onMeasure, less the padding.
		child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
				getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		// Prepending at coord 130 with width 200 starts the child at -70.
		int start = append ? coord : coord - (orientation == 0 ? width : height);
		int cross = crossStart(orientation == 0 ? height : width);
		if (orientation == 0) {
			child.layout(start, cross, start + width, cross + height);
		} else {
			child.layout(cross, start, cross + width, start + height);
		}
		return child;
	}

	/**
	 * Where a child of the given size starts across the axis, after the gravity.
	 */
	private int crossStart(int size) {
		int start;
		int end;
		if (orientation == 0) {
			start = getPaddingTop();
			end = getMeasuredHeight() - getPaddingBottom();
			int g = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			if (g == Gravity.TOP) {
				return start;
			} else if (g == Gravity.BOTTOM) {
				return end - size;
			}
		} else {
			start = getPaddingLeft();
			end = getMeasuredWidth() - getPaddingRight();
			int g = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (g == Gravity.LEFT) {
				return start;
			} else if (g == Gravity.RIGHT) {
				return end - size;
			}
		}
		// Any gravity other than the two edges centres the child: a view 300 tall with padding 10
		// and a child 100 tall gives 10 + (280 - 100) / 2 = 100.
		return start + (end - start - size) / 2;
	}

	private void offsetChild(View child, int delta) {
		if (orientation == 0) {
			child.offsetLeftAndRight(delta);
		} else {
			child.offsetTopAndBottom(delta);
		}
	}

	private void fillToGalleryEnd() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int position = firstPosition + count;
		int coord = endOf(getChildAt(count - 1)) + spacing;
		int limit = endLimit();
		// Stops once the next child would start at or past the far edge, or when the items run
		// out; the last child added may reach past the edge.
		while (coord < limit && position < itemCount) {
			coord = endOf(makeAndAddView(position, coord, true)) + spacing;
			position++;
		}
	}

	private void fillToGalleryStart() {
		if (getChildCount() == 0) {
			return;
		}
		int position = firstPosition - 1;
		int coord = startOf(getChildAt(0)) - spacing;
		int limit = startLimit();
		while (coord > limit && position >= 0) {
			coord = startOf(makeAndAddView(position, coord, false)) - spacing;
			// firstPosition moves with each prepended child so that index 0 keeps matching it.
			firstPosition = position;
			position--;
		}
	}

	/**
	 * Moves the items by delta along the axis (negative towards the start), no further than the
	 * first or last item reaching the centre, refills the edges and selects the centre item.
	 */
	void moveChildren(int delta) {
		if (getChildCount() == 0) {
			return;
		}
		boolean toStart = delta < 0;
		// limited differs from delta exactly when an end item would pass the centre.
		int limited = getLimitedMotionScrollAmount(toStart, delta);
		if (limited != delta) {
			interrupted = true;
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			offsetChild(getChildAt(i), limited);
		}
		// Children leave on the side the items move towards and are refilled on the other side.
		detachOffScreenChildren(toStart);
		if (toStart) {
			fillToGalleryEnd();
		} else {
			fillToGalleryStart();
		}
		// Views detached here and not reused by the refill are dropped.
		recycler.clearAll();
		setSelectionToCenterChild();
		invalidate();
	}

	private int getLimitedMotionScrollAmount(boolean toStart, int delta) {
		// Takes the last item when moving towards the start and the first item otherwise. The
		// result is null when that item is off screen, and then the move is not limited.
		View extremeChild = getChildAt((toStart ? itemCount - 1 : 0) - firstPosition);
		if (extremeChild == null) {
			return delta;
		}
		int difference = getCurrentScrollOffset() - centerOf(extremeChild);
		if (toStart) {
			// Example: centre 240, last item's centre 300 and delta -100 give max(-60, -100) =
			// -60; a centre at or before 240 gives 0.
			return difference >= 0 ? 0 : Math.max(difference, delta);
		}
		// Example: centre 240, first item's centre 200 and delta 100 give min(40, 100) = 40.
		return difference <= 0 ? 0 : Math.min(difference, delta);
	}

	/**
	 * Children wholly past the edge the items move towards are detached and kept for reuse.
	 */
	private void detachOffScreenChildren(boolean toStart) {
		int count = getChildCount();
		int start = 0;
		int detached = 0;
		if (toStart) {
			int limit = startLimit();
			// Only a leading run of children lying wholly before the start is taken.
			for (int i = 0; i < count && endOf(getChildAt(i)) < limit; i++) {
				recycler.putView(firstPosition + i, getChildAt(i));
				detached++;
			}
		} else {
			int limit = endLimit();
			// start ends as the lowest detached index: with five children and the last two past
			// the end, it is 3.
			for (int i = count - 1; i >= 0 && startOf(getChildAt(i)) > limit; i--) {
				recycler.putView(firstPosition + i, getChildAt(i));
				start = i;
				detached++;
			}
		}
		detachViewsFromParent(start, detached);
		if (toStart) {
			// Detaching from the front shifts every index, so firstPosition follows.
			firstPosition += detached;
		}
	}

	private void setSelectionToCenterChild() {
		int center = getCurrentScrollOffset();
		int closest = Integer.MAX_VALUE;
		int position = selectedPosition;
		for (int i = 0; i < getChildCount(); i++) {
			int distance = Math.abs(centerOf(getChildAt(i)) - center);
			// The strict comparison gives a tie to the child nearer the start.
			if (distance < closest) {
				closest = distance;
				position = firstPosition + i;
			}
		}
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		updateSelectedView();
		checkSelectionChanged();
	}

	private void updateSelectedView() {
		View old = selectedView;
		// getChildAt returns null for an index outside the children, so an off-screen selection
		// leaves no selected view.
		selectedView = getChildAt(selectedPosition - firstPosition);
		if (old != null && old != selectedView) {
			old.setSelected(false);
		}
		if (selectedView != null) {
			selectedView.setSelected(true);
		}
	}

	@Override
	void selectionChanged() {
		if (!suppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	/**
	 * Scrolls the selected item into the centre; once it is there the movement is over.
	 */
	void performScroll() {
		// Example: a centre of 240 and a selected centre of 270 give -30, a scroll of 30 px
		// towards the start.
		int distance = selectedView == null ? 0 : getCurrentScrollOffset() - centerOf(selectedView);
		if (distance != 0) {
			flingRunnable.scrollBy(distance, flingDuration);
		} else {
			onFinishedMovement();
		}
	}

	/**
	 * Called when a fling or scroll has run out.
	 */
	void onScrollFinished() {
		performScroll();
	}

	private void onFinishedMovement() {
		isScrolling = false;
		// leftover is also reset on each touch down.
		leftover = 0;
		if (suppressSelectionChanged) {
			suppressSelectionChanged = false;
			// super is called directly because checkSelectionChanged already recorded the change
			// while reports were held back, and it would find no change now.
			super.selectionChanged();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first, so a fling it starts leaves the scroller running and no settle
		// is posted.
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A release that started no fling or scroll settles the items.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& flingRunnable.scroller.isFinished()) {
			post(scrollRunnable);
		}
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		flingRunnable.stop(false);
		leftover = 0;
		downTouchPosition = -1;
		downTouchView = null;
		// Later children are tested first; event coordinates and child bounds are both in this
		// view's space.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
					&& e.getY() < child.getBottom()) {
				downTouchPosition = firstPosition + i;
				downTouchView = child;
				break;
			}
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap scrolls the tapped item into the centre and reports the click.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// -1 when the tap hit no child.
		if (downTouchPosition < 0) {
			return false;
		}
		flingRunnable.scrollBy(getCurrentScrollOffset() - centerOf(downTouchView), flingDuration);
		// The click is reported at once, not when the item reaches the centre.
		performItemClick(downTouchView, downTouchPosition, getItemIdAtPosition(downTouchPosition));
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (getParent() != null) {
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!isScrolling) {
			// A slow drag reports the selection after a moment; a fling keeps it back to the end.
			isScrolling = true;
			suppressSelectionChanged = true;
			postDelayed(flingResetRunnable, 250);
		}
		// GestureDetector gives distance as previous minus current, so a finger moving 20 px
		// towards the start gives 20 and a move of -20.
		moveChildren((int) -(orientation == 0 ? distanceX : distanceY));
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// An empty gallery has nothing to fling.
		if (selectedView == null) {
			return false;
		}
		// Drops the delayed runnable that onScroll posted for this gesture.
		removeCallbacks(flingResetRunnable);
		suppressSelectionChanged = true;
		isScrolling = true;
		// A positive velocity moves the items towards the start, i.e. on to the next ones.
		flingRunnable.fling((int) -(orientation == 0 ? velocityX : velocityY));
		return true;
	}
}
