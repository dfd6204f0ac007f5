/*
 * Updates ReceiveCardManageActivity's card list on every search edit. An empty query refilters by
 * card type, shows the index bar and hides the floating button; a non-empty query shows matching
 * cards, shows the floating button and hides the index bar.
 */
package com.talvador.gonamecard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	final ReceiveCardManageActivity activity;

	SearchTextWatcher(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		final String searchString = activity.searchEditText.getText()
				.toString();

		// 如果没有搜索内容，显示索引栏
		if (searchString.equals("")) {
			
			// Snapshot mode limits both filtering and search to card type 4099; otherwise -1 is
			// passed.
			if(activity.isSnapshotMode) {
				activity.filterByCardType(4099);
			} else {
				activity.filterByCardType(-1);
			}

			activity.showIndexView(activity.indexView.getVisibility() != View.VISIBLE);
			activity.hideFloatingButton();
		} else {

			if(activity.isSnapshotMode) {
				activity.showSearchCards(4099, searchString);
			} else {
				activity.showSearchCards(-1, searchString);
			}
			
			activity.showFloatingButton();
			activity.hideIndexView();
		}

	}

}
