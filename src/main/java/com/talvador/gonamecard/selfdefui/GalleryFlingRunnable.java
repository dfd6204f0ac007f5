/*
 * Steps a CustomGallery scroll one frame per posted run. fling and scrollBy start the
 * CustomGalleryScroller and post this runnable; each run turns the scroller's movement since the
 * previous frame into a delta and moves the gallery's children by it. Orientation 0 scrolls along
 * x, other values along y. The gallery's leftover field carries what one frame could not move into
 * the next, and its interrupted flag, cleared at the start of each run, ends the loop if set again
 * before the step ends.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.animation.DecelerateInterpolator;

class GalleryFlingRunnable implements Runnable {
	CustomGalleryScroller scroller;
	private int startPosition;
	final CustomGallery gallery;

	public GalleryFlingRunnable(CustomGallery gallery) {
		this.gallery = gallery;
		scroller = new CustomGalleryScroller(gallery.getContext(), new DecelerateInterpolator(3));
	}

	/**
	 * Returns a count of item lengths, not a time: velocity 4000 gives 4000 / 1500 + 1 = 3, and
	 * any speed under 1500 gives 1.
	 */
	private int computeDuration(int delta) {
		return Math.abs(delta) / 1500 + 1;
	}

	private void cancelCallbacks() {
		gallery.removeCallbacks(this);
	}

	final void finishScroll(boolean fromJustify) {
		scroller.forceFinished(true);
		if (fromJustify) {
			gallery.onScrollFinished();
		}
		gallery.isScrolling = false;
	}

	public void fling(int velocity) {
		if (velocity != 0) {
			cancelCallbacks();
			int currentOffset = gallery.getCurrentScrollOffset();

			int view_center;
			int view_dimension;
			if (gallery.orientation == 0) {
				view_center = gallery.getHorizontalCenterOfView(gallery.selectedView);
				view_dimension = gallery.selectedView.getWidth();
			} else {
				view_center = gallery.getVerticalCenterOfView(gallery.selectedView);
				view_dimension = gallery.selectedView.getHeight();
			}

			// Target runs from the current offset to the selected view's center, extended by that
			// count of item lengths plus spacing. Example: center 500, offset 200, velocity -3000,
			// width 100, spacing 10: 300 - 3 × 110 = -30.
			int distance = view_center - currentOffset;
			int duration = computeDuration(velocity);
			int width = view_dimension + gallery.spacing;
			int distanceToMove = duration * width;

			if (velocity < 0) {
				distance = distance - distanceToMove;
			} else {
				distance = distance + distanceToMove;
			}

			startPosition = currentOffset;

			if (gallery.orientation == 0) {
				scroller.startScroll(startPosition, 0, distance, 0, gallery.flingDuration);
			} else {
				scroller.startScroll(0, startPosition, 0, distance, gallery.flingDuration);
			}

			gallery.post(this);
		}
	}

	public void scrollBy(int distance, int duration) {
		if (distance != 0) {
			cancelCallbacks();
			// Starting at 0 and scrolling to -distance makes the deltas in run add up to
			// +distance.
			startPosition = 0;
			if (gallery.orientation == 0) {
				scroller.startScroll(0, 0, -distance, 0, duration);
			} else {
				scroller.startScroll(0, 0, 0, -distance, duration);
			}
			gallery.post(this);
		}
	}

	public void stop(boolean scrollIntoSlots) {
		gallery.removeCallbacks(this);
		finishScroll(scrollIntoSlots);
	}

  @Override
  public void run() {
    if (gallery.itemCount == 0) {
      finishScroll(true);
      return;
    }

    gallery.interrupted = false;

    final CustomGalleryScroller scroller = this.scroller;
    boolean more = scroller.computeScrollOffset();
    final int position;
      if (gallery.orientation == 0) {
          position = scroller.getCurrX();
      }
      else {
          position = scroller.getCurrY();
      }
    // The delta is the previous position minus the new one, plus what earlier frames left over.
    final int delta = startPosition - position + gallery.leftover;
    gallery.pendingDelta = delta;

    int offsetToMove;

      if (delta > 0) {
          gallery.selectedPosition = gallery.firstPosition;

          if (gallery.orientation == 0) {
              // Each frame moves at most the inner size minus one: width 480, padding 10 each
              // side, delta 700 moves 459 and leaves 241 for the next frame.
              offsetToMove = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1, delta);
          }
          else {
              offsetToMove = Math.min(gallery.getHeight() - gallery.getPaddingTop() - gallery.getPaddingBottom() - 1, delta);
          }
      }
      else {
          int offsetToLast = gallery.getChildCount() - 1;
          gallery.selectedPosition = gallery.firstPosition + offsetToLast;

          if (gallery.orientation == 0) {
              offsetToMove = Math.max(-(gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1), delta);
          }
          else {
              offsetToMove = Math.max(-(gallery.getHeight() - gallery.getPaddingBottom() - gallery.getPaddingTop() - 1), delta);
          }
      }

      gallery.moveChildren(offsetToMove);

    // Keep the part of the delta that could not be applied in this frame.
    gallery.leftover = gallery.pendingDelta - offsetToMove;

    if (more && !gallery.interrupted) {
      startPosition = position;
      gallery.post(this);
    }
    else {
      finishScroll(true);
    }
  }
}
