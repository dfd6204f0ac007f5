/*
 * Shows a newly chosen index entry of ReceiveCardManageActivity in hintTextView and scrolls
 * listView to newIdx.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.selfdefui.IndexView;

/**
 * 索引选中项变化监听器
 * 
 */
final class IndexSelectionListener implements IndexView.OnSelectedContentChangeListener {

	final ReceiveCardManageActivity activity;

	IndexSelectionListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onSelectedContentChange(View view, String newSelected,
			int newIdx) {

		activity.pendingIndex = 0;

		if (activity.hintTextView != null) {
			activity.hintTextView.setText(newSelected);
			activity.hintTextView.setVisibility(View.VISIBLE);

			// Removing the pending hide before reposting restarts the timer, so fast scrubbing
			// keeps the hint up until 1000 ms after the last change.
			activity.handler.removeCallbacks(activity.hideHintTask);
			activity.handler.postDelayed(activity.hideHintTask, 1000);
		}

		activity.listView.setSelection(newIdx);
	}

}
