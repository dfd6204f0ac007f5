/*
 * Keeps views by adapter position for CustomAbsSpinner so they can be fetched again. clearAll
 * removes every stored view from the spinner as a detached view and then empties the store.
 */
package com.talvador.gonamecard.selfdefui;

import android.util.SparseArray;
import android.view.View;

class ViewRecycler {
	final CustomAbsSpinner spinner;

	private SparseArray viewsByPosition;

	ViewRecycler(CustomAbsSpinner spinner) {
		this.spinner = spinner;
		viewsByPosition = new SparseArray();
	}

	/**
	 * Returns null when nothing is stored at that position.
	 */
	View getViewAt(int position) {
		return (View) (viewsByPosition.get(position));
	}

	void clearAll() {
		SparseArray views = viewsByPosition;
		int len = views.size();

		for (int i = 0; i < len; i++) {
			View v = (View) views.valueAt(i);
			if (v != null) {
				spinner.removeDetachedView(v, true);
			}
		}

		views.clear();
	}

	/**
	 * A second put for the same position replaces the earlier view.
	 */
	public void putView(int position, View view) {
		viewsByPosition.put(position, view);
	}
}
