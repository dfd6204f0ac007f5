/*
 * Completes a drawer slide: marks the drawer animating at start, then finishes the open or close,
 * resets to idle and redraws.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.animation.Animation;

final class DrawerAnimationListener implements Animation.AnimationListener {
  final WrappingSlidingDrawer drawer;

  DrawerAnimationListener(WrappingSlidingDrawer drawer) {
    this.drawer = drawer;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // opened is true here exactly when the slide ended at the closed position, because the settle
    // step flips it when a drag snaps back.
    if (drawer.opened) {
      drawer.completeClose();
    } else {
      drawer.completeOpen();
    }

    drawer.state = ScrollState.IDLE;
    drawer.invalidate();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    drawer.state = ScrollState.ANIMATING;
  }
}
