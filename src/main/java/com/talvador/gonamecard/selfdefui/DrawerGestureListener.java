/*
 * Turns gestures on the drawer handle into drawer state: a down readies the content, a scroll
 * drags it within its travel, and a fling or tap passes to the settle step or a toggle. The scroll
 * offsets build on values that DrawerTouchListener seeds through setOffset on the first event
 * after a down, so a drag on a closed drawer starts one content length away.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DrawerGestureListener implements GestureDetector.OnGestureListener {
  final WrappingSlidingDrawer drawer;
  float verticalOffset;
  float horizontalOffset;

  DrawerGestureListener(WrappingSlidingDrawer drawer) {
    this.drawer = drawer;
  }

  public void setOffset(int horizontalOffset, int verticalOffset) {
    this.horizontalOffset = horizontalOffset;
    this.verticalOffset = verticalOffset;
  }
  @Override
  public boolean onDown(MotionEvent e) {
    drawer.prepareTouch();
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Only the velocity along the drawer's axis is kept.
    drawer.velocity = drawer.orientation == WrappingSlidingDrawer.VERTICAL ? velocityY : velocityX;
    // Accept only a fling in the direction that toggles the drawer.
    if (((drawer.position == WrappingSlidingDrawer.RIGHT) || (drawer.position == WrappingSlidingDrawer.BOTTOM))
        ? ((drawer.velocity > 0) ^ drawer.opened)
        : ((drawer.velocity < 0) ^ drawer.opened)) {
      // Example: a closed RIGHT drawer rejects a positive velocity; returning false lets the touch
      // listener post the settle step on ACTION_UP instead.
      return false;
    }

    drawer.state = ScrollState.FLINGING;
    drawer.post(drawer.settleRunnable);
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    float tOffsetX = 0f;
    float tOffsetY = 0f;
    drawer.state = ScrollState.TRACKING;

    if (drawer.orientation == WrappingSlidingDrawer.VERTICAL) {
      // distanceX and distanceY give the movement since the previous scroll event, opposite to the
      // finger, hence the subtraction.
      verticalOffset -= distanceY;
      if (drawer.position == WrappingSlidingDrawer.TOP) {
        // A TOP drawer travels from -contentHeight (closed) to 0 (open); a BOTTOM one from 0 to
        // contentHeight.
        tOffsetY = drawer.clamp(verticalOffset, -drawer.contentHeight, 0);
      } else {
        tOffsetY = drawer.clamp(verticalOffset, 0, drawer.contentHeight);
      }
    } else {
      horizontalOffset -= distanceX;
      if (drawer.position == WrappingSlidingDrawer.LEFT) {
        tOffsetX = drawer.clamp(horizontalOffset, -drawer.contentWidth, 0);
      } else {
        tOffsetX = drawer.clamp(horizontalOffset, 0, drawer.contentWidth);
      }
    }

    // dispatchDraw applies these offsets while TRACKING, so a redraw is needed only when they
    // change.
    if ((tOffsetX != drawer.offsetX)
        || (tOffsetY != drawer.offsetY)) {

      drawer.offsetX = tOffsetX;
      drawer.offsetY = tOffsetY;
      drawer.invalidate();
    }
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {

    // If the animation is set, animate. Otherwise, just show/hide the drawer.
    if (drawer.animationDuration != 0) {
      drawer.animateToggle();
    } else {
      drawer.toggle();
    }
    return true;
  }
}
