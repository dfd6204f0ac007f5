/*
 * Keeps a CustomAdapterView in step with its adapter. onChanged reloads the item count, then
 * either restores saved state or remembers the sync position. onInvalidated empties the count and
 * the selection. Both set dataChanged and request layout, so the next layout pass rebuilds from
 * the adapter.
 */
package com.talvador.gonamecard.selfdefui;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver {
	final CustomAdapterView view;

	/**
	 * Filled by onInvalidated only for stable-id adapters; onChanged restores it once, when the
	 * count goes from 0 to above 0, then drops it.
	 */
	private Parcelable savedState = null;

	AdapterDataObserver(CustomAdapterView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.dataChanged = true;
		view.oldItemCount = view.itemCount;
		view.itemCount = view.getAdapter().getCount();
		if (view.getAdapter().hasStableIds() && savedState != null && view.oldItemCount == 0 && view.itemCount > 0) {
			view.onRestoreInstanceState(savedState);
			savedState = null;
		} else {
			view.rememberSyncState();
		}
		view.checkFocus();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.dataChanged = true;
		if (view.getAdapter().hasStableIds()) {
			savedState = view.onSaveInstanceState();
		}
		view.oldItemCount = view.itemCount;
		view.itemCount = 0;
		view.nextSelectedPosition = -1;
		view.nextSelectedRowId = Long.MIN_VALUE;
		view.selectedPosition = -1;
		view.selectedRowId = Long.MIN_VALUE;
		view.needSync = false;
		view.checkSelectionChanged();
		view.checkFocus();
		view.requestLayout();
	}
}
