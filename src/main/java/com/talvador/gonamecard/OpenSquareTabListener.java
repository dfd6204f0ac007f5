/*
 * On click, starts MainActivity with action action_switchtab and extra key_tab_tag set to square,
 * whichever view was clicked.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

final class OpenSquareTabListener implements View.OnClickListener {

	final ReceiveCardManageActivity activity;

	OpenSquareTabListener(ReceiveCardManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent("action_switchtab");
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("key_tab_tag", "square");
		activity.startActivity(intent);
	}

}
