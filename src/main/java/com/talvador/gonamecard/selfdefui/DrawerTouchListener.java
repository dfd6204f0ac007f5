package com.talvador.gonamecard.selfdefui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds handle touches to the drawer's gesture detector, except while the drawer is locked or
 * animating. It returns false so the handle's own touch handling still runs.
 */
final class DrawerTouchListener implements View.OnTouchListener {
  int offsetX;
  int offsetY;
  final WrappingSlidingDrawer drawer;
  boolean tracking;

  DrawerTouchListener(WrappingSlidingDrawer drawer) {
    this.drawer = drawer;
    this.tracking = false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if ((!drawer.locked) && (drawer.state != ScrollState.ANIMATING)) {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN) {
        tracking = true;
        offsetX = 0;
        offsetY = 0;
        // A closed drawer starts dragging from its closed spot. The ±1 here becomes ± content size
        // on the next event.
        if (drawer.content.getVisibility() == View.GONE) {
          if (drawer.orientation == WrappingSlidingDrawer.VERTICAL) {
            offsetY = drawer.position != WrappingSlidingDrawer.TOP ? 1 : -1;
          } else {
            offsetX = drawer.position != WrappingSlidingDrawer.LEFT ? 1 : -1;
          }
        }
      } else {
        // The first event after down seeds the gesture listener with that offset, so the drag
        // goes on from where the content stands. The events themselves are left as they are.
        if (tracking) {
          offsetX *= drawer.contentWidth;
          offsetY *= drawer.contentHeight;

          drawer.gestureListener.setOffset(offsetX, offsetY);
          tracking = false;
        }
      }
      boolean eventHandled = drawer.gestureDetector.onTouchEvent(event);
      if ((!eventHandled) && (action == MotionEvent.ACTION_UP)) {
        drawer.post(drawer.settleRunnable);
      }
    }

    return false;
  }
}
