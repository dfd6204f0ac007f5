/*
 * Brings the drawer to rest after a drag, fling or tap, or when animateOpen or animateClose posts
 * it. It finds a start and an end offset along one axis, where 0 is open and plus or minus the
 * content size is closed, chooses them by the scroll state, scales the duration by the distance
 * left and starts a TranslateAnimation whose listener completes the open or close.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.animation.TranslateAnimation;

final class DrawerSettleRunnable implements Runnable {
  final WrappingSlidingDrawer drawer;

  DrawerSettleRunnable(WrappingSlidingDrawer drawer) {
    this.drawer = drawer;
  }

  @Override
  public void run() {
    int duration = drawer.animationDuration;
    // If we have invalid dimensions, just move the content without animation.
    if ((drawer.contentWidth == 0) || (drawer.contentHeight == 0)) {
      drawer.state = ScrollState.IDLE;
      drawer.toggle();
    } else {
      // Find the position to snap the content to.
      int dest = 0;
      int startX = 0;
      int endX = 0;
      int startY = 0;
      int endY = 0;
      if (drawer.orientation == WrappingSlidingDrawer.VERTICAL) {
        dest = drawer.contentHeight;
        // From here endY is the resting place the drawer left and dest the one it heads for.
        if (drawer.opened) {
          endY = 0;
          if (drawer.position == WrappingSlidingDrawer.TOP) {
            dest = -dest;
          }
        } else {
          if (drawer.position == WrappingSlidingDrawer.TOP) {
            dest = -dest;
          }
          endY = dest;
          dest = 0;
        }

        // If tracking has moved the content, snap it to its opened or closed position.
        if (drawer.state == ScrollState.TRACKING) {
          // A drag that stopped nearer its origin slides back there, and flipping opened makes the
          // listener complete the starting state. Example: closed BOTTOM drawer, height 300,
          // offsetY 250: 250 is nearer 300 than 0, so it returns closed.
          if (Math.abs(drawer.offsetY - endY) < Math.abs(drawer.offsetY - dest)) {
            drawer.opened = !drawer.opened;
          } else {
            endY = dest;
          }
          startY = (int) drawer.offsetY;
          // With a 400 ms setting, sliding from 250 to 300 of 300 takes 400 × 50 / 300, cut to 66
          // ms.
          duration *= Math.abs(endY - startY) / (float) drawer.contentHeight;
        } else if (drawer.state == ScrollState.FLINGING) {
          startY = (int) drawer.offsetY;
          duration *= Math.abs(dest - startY) / (float) drawer.contentHeight;
          endY = dest;
        } else {
          // A tap or an animateOpen or animateClose call slides the full length at the full
          // duration.
          startY = endY;
          endY = dest;
        }
      } else {
        dest = drawer.contentWidth;
        if (drawer.opened) {
          endX = 0;
          if (drawer.position == WrappingSlidingDrawer.LEFT) {
            dest = -dest;
          }
        } else {
          if (drawer.position == WrappingSlidingDrawer.LEFT) {
            dest = -dest;
          }
          endX = dest;
          dest = 0;
        }

        // If tracking has moved the content, snap it to its opened or closed position.
        if (drawer.state == ScrollState.TRACKING) {
          if (Math.abs(drawer.offsetX - endX) < Math.abs(drawer.offsetX - dest)) {
            drawer.opened = !drawer.opened;
          } else {
            endX = dest;
          }
          startX = (int) drawer.offsetX;
          duration *= Math.abs(endX - startX) / (float) drawer.contentWidth;
        } else if (drawer.state == ScrollState.FLINGING) {
          startX = (int) drawer.offsetX;
          duration *= Math.abs(dest - startX) / (float) drawer.contentWidth;
          endX = dest;
        } else {
          startX = endX;
          endX = dest;
        }
      }
      // Reset any tracked motion.
      drawer.offsetX = 0;
      drawer.offsetY = 0;
      // Zero duration completes at once, with the same opened test as the animation listener.
      if (duration == 0) {
        drawer.state = ScrollState.IDLE;
        if (drawer.opened) {
          drawer.completeClose();
        } else {
          drawer.completeOpen();
        }
        drawer.invalidate();
      } else {
        // Animate the movement.
        TranslateAnimation anim = new TranslateAnimation(startX, endX, startY, endY);
        anim.setDuration(duration);
        anim.setAnimationListener(drawer.animationListener);
        drawer.startAnimation(anim);
      }
    }
  }
}
