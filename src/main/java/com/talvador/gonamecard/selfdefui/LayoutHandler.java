package com.talvador.gonamecard.selfdefui;

import android.os.Handler;

/**
 * Built with no looper argument, it binds to the creating thread's looper, so that thread needs
 * one. It reposts itself until dataChanged clears.
 */
class LayoutHandler extends Handler implements Runnable {
	final CustomAdapterView view;

	LayoutHandler(CustomAdapterView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// wait until pending data changes have been laid out
		if (view.dataChanged) {
			post(this);
		} else {
			view.fireOnSelected();
		}
	}
}
