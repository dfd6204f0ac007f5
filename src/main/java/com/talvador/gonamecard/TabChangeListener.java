/*
 * Tab change handler for the main activity whose callback does nothing with the new tab id.
 */
package com.talvador.gonamecard;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {

	final MainActivity activity;

	TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

}
