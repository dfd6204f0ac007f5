/*
 * Empties ReceiveCardManageActivity's search box on click; if searchEditText was never assigned,
 * the click is ignored.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

	final ReceiveCardManageActivity activity;

	ClearSearchClickListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.searchEditText != null)
			activity.searchEditText.setText("");
	}

}
