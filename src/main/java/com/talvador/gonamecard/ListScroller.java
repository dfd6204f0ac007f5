/*
 * Smoothly scrolls a ListView by stepping a decelerating Scroller once per posted frame.
 * startSmoothScroll records the target item and its current top, then posts the runnable. run
 * re-posts itself until the scroller reports it is finished.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

class ListScroller implements Runnable{
	final ReceiveCardManageActivity activity;
	private final Scroller scroller;
	private final ListView listView;
	
	// 记录滚动到哪一个item和偏移量
	private int position;
	private int offset;
	ListScroller(ReceiveCardManageActivity activity, ListView listView) {
		this.activity = activity;
		this.scroller = new Scroller(activity, new DecelerateInterpolator(2.0f));
		this.listView = listView;
	}
	
	public void stopScroll() {
		listView.removeCallbacks(this);
	}
	
	public void startSmoothScroll(int position, View itemView, int dy, int duration) {
		scroller.startScroll(0, 0, 0, dy, duration);
		this.offset = itemView.getTop();
		this.position = position;
		listView.post(this);
	}
	
	@Override
	public void run() {
		final Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		final int y = scroller.getCurrY();
		// Keeps the same item anchored and moves its top by the scroller's current delta. For
		// example, a top of 40 with dy -100 ends with the item at -60.
		listView.setSelectionFromTop(position, offset + y);
		listView.invalidate();
		if(more) {
			listView.post(this);
		} else {
			stopScroll();
		}
	}
}
