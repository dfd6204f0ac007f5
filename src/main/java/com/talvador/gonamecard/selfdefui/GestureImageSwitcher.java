package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;

/**
 * ImageSwitcher with gesture support
 * 
 */
public class GestureImageSwitcher extends ImageSwitcher implements GestureDetector.OnGestureListener {

    /**
     * The modules that use a gesture image switcher should implement this
     * interface.
     * 
     */
    public interface ImageSwitcherGestureListener {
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
    public GestureImageSwitcher(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, GestureImageSwitcher.this);
    }

    /**
     * Layout constructor used when creating the widget in designer
     * 
     * @param context
     * @param attrs
     */
    public GestureImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, GestureImageSwitcher.this);
    }

    /**
     * Currently does nothing.
     */
    public void applyAnimation() {
    }

    /**
     * Gets gesture listener
     * 
     * @return gesture listener
     */
    public ImageSwitcherGestureListener getGestureListener() {
        return this.gestureListener;
    }

    private ImageSwitcherGestureListener gestureListener;

    private GestureDetector gestureDetector;

    public boolean onDown(MotionEvent e) {
        // Returning true on down keeps the rest of the gesture coming. With false, the detector's
        // onTouchEvent returns false for ACTION_DOWN, and fling and tap would never fire.
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a listener, flings are not consumed.
        return this.gestureListener != null ? this.gestureListener.onFling(e1, e2, velocityX, velocityY) : false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls are never consumed, so they do not switch images.
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return this.gestureListener != null ? this.gestureListener.onSingleTapUp(GestureImageSwitcher.this, e) : false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, and its result decides whether this view consumes
        // the event.
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Sets gesture listener
     * 
     * @param listener
     */
    public void setGestrueListener(ImageSwitcherGestureListener listener) {
        // This replaces any previous listener. Passing null turns off fling and tap handling.
        this.gestureListener = listener;
    }
}
