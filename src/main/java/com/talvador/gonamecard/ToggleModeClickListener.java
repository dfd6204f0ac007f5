/*
 * Flips ReceiveCardManageActivity between view modes 4097 and 4098 on click; any other current
 * mode also becomes 4097.
 */
package com.talvador.gonamecard;

import android.view.View;

/**
 * "查看模式"按钮监听器
 * 
 */
final class ToggleModeClickListener implements View.OnClickListener {

	final ReceiveCardManageActivity activity;

	ToggleModeClickListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {

		activity.setViewMode(activity.viewMode == 4097 ? 4098
				: 4097);
	}

}
