/*
 * Each time it runs, scrolls LabelActivity's scrollView all the way down using
 * fullScroll(FOCUS_DOWN).
 */
package com.talvador.gonamecard;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
	final LabelActivity activity;

	ScrollToBottomRunnable(LabelActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
