package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

/**
 * ViewAnimator with gesture support whose children are created on demand from
 * an adapter.
 * 
 */
public class GestureViewSwitch extends ViewAnimator implements GestureDetector.OnGestureListener {

    /**
     * The modules that use a gesture view switch should implement this
     * interface.
     * 
     */
    public interface ViewSwitcherGestureListener {
        /**
         * Called when touch screen registers a "fling" event
         * 
         * @return boolean indicating success of handling the fling event
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * Called when touch screen registers a "tap" event.
         * 
         * @return boolean indicating success of handling the tap event
         */
        boolean onSingleTapUp(View flipper, MotionEvent e);
    }

    /**
     * Constructor used when creating the widget programmatically
     * 
     * @param context
     */
    public GestureViewSwitch(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, GestureViewSwitch.this);
    }

    /**
     * Layout constructor used when creating the widget in designer
     * 
     * @param context
     * @param attrs
     */
    public GestureViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, GestureViewSwitch.this);
    }

    /**
     * Gets gesture listener
     * 
     * @return gesture listener
     */
    public ViewSwitcherGestureListener getGestureListener() {
        return this.gestureListener;
    }

    private ViewSwitcherGestureListener gestureListener;

    private GestureDetector gestureDetector;

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.gestureListener != null ? this.gestureListener.onFling(e1, e2, velocityX, velocityY) : false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    // this is an event to trigger 'on touched'
    public boolean onSingleTapUp(MotionEvent e) {
        return this.gestureListener != null ? this.gestureListener.onSingleTapUp(GestureViewSwitch.this, e) : false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Sets gesture listener
     * 
     * @param listener
     */
    public void setGestrueListener(ViewSwitcherGestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Creates the child view for the given adapter position
     * 
     * @param position
     * @return View, or null if there is no adapter or the position is out of
     *         range
     */
    private View createViewAt(int position) {
        View result = null;

        if (this.adapter != null) {

            final int nItems = this.adapter.getCount();

            if (position >= 0 && position < nItems) {
                // A null convertView makes the adapter build a new view each time. A null parent
                // means no parent-generated params are attached.
                result = this.adapter.getView(position, null, null);
            }

        }
        return result;
    }

    private Adapter adapter;

    @Override
    public void showNext() {
        final int currentIndex = getDisplayedChild();
        final int next_id = currentIndex + 1;

        // The bound is the count captured in setAdapter, so later adapter changes are not seen
        // until setAdapter is called again. There is no wrap-around at the last item.
        if (next_id >= this.itemCount) {
            return;
        }

        // create the next index
        if (getChildAt(next_id) == null) {
            final View item = this.createViewAt(next_id);
            // The adapter's view must carry FrameLayout.LayoutParams or none. With none, it gets
            // full width and wrapped height.
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
            this.addView(item, next_id, params == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);

        }

        super.showNext();
    }

    private int itemCount;

    @Override
    public void showPrevious() {
        final int currentIndex = getDisplayedChild();
        final int next_id = currentIndex - 1;

        // There is no wrap-around before the first item.
        if (next_id < 0) {
            return;
        }

        // create the previous index
        if (getChildAt(next_id) == null) {
            final View item = this.createViewAt(next_id);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
            this.addView(item, next_id, params == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        }
        super.showPrevious();
    }

    /**
     * Hides all child views.
     */
    public void reset() {
        // Children are hidden, not removed, and the displayed index is left unchanged.
        final int childcount = this.getChildCount();
        for (int i = 0; i < childcount; i++) {
            final View view = this.getChildAt(i);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets an adapter to return the contents to be displayed in the view
     * switcher
     * 
     * @param adapter
     */
    public void setAdapter(Adapter adapter) {
        // Only a different adapter drops the existing children. Passing the same one keeps them.
        if (this.adapter != adapter) {
            this.adapter = adapter;
            this.removeAllViews();
            this.itemCount = 0;
        }

        if (this.adapter != null) {
            // This count is captured once and bounds showNext.
            this.itemCount = this.adapter.getCount();
            if (this.itemCount > 0 && this.getChildCount() == 0) {
                // Only the first item is created eagerly. The others are made as showNext reaches
                // them.
                final View item = this.createViewAt(0);
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
                // Appended (-1): ViewAnimator moves the displayed child on for an insert at or before it.
                this.addView(item, -1, params == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
            }
        }
    }

}
