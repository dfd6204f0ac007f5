/*
 * Keeps the selection state that subclasses change and that layout reads: a pending next
 * selection, the current one, the one last reported, and a sync row to find again after the data
 * changes. Subclasses set the next selection, layout copies it into the current one, and
 * checkSelectionChanged reports any difference to the listener. A report made inside layout is
 * deferred. Row ids are read from the adapter each time a position is set.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter, with one selected item. Positions are adapter
 * positions; -1 and Long.MIN_VALUE mean "none". The selection a caller reads is the next one,
 * which layout turns into the current one.
 */
public abstract class CustomAdapterView extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(CustomAdapterView parent, View view, int position, long id);

		void onNothingSelected(CustomAdapterView parent);
	}

	public interface OnItemClickListener {
		void onItemClick(CustomAdapterView parent, View view, int position, long id);
	}

	/** adapter position of the first child */
	int firstPosition = 0;
	/**
	 * Set when adapter data or restored state must be reconciled at the next layout.
	 */
	boolean dataChanged;
	/**
	 * Item count as last read from the adapter; handleDataChanged clamps positions against it.
	 */
	int itemCount;
	int oldItemCount;
	int selectedPosition = -1;
	long selectedRowId = Long.MIN_VALUE;
	int nextSelectedPosition = -1;
	long nextSelectedRowId = Long.MIN_VALUE;
	/** the selection last reported to the listener */
	int oldSelectedPosition = -1;
	long oldSelectedRowId = Long.MIN_VALUE;
	/** set when layout must find the remembered row again after a data change */
	boolean needSync;
	/**
	 * Position and row id kept by rememberSyncState or by restored state.
	 */
	int syncPosition;
	long syncRowId = Long.MIN_VALUE;
	/**
	 * True only while the subclass lays out; selection reports are then posted instead of called
	 * directly.
	 */
	boolean inLayout;

	private OnItemSelectedListener onItemSelectedListener;
	private OnItemClickListener onItemClickListener;
	/**
	 * Created on the first report made during layout and reused after that.
	 */
	private LayoutHandler selectionNotifier;

	public CustomAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Adapter getAdapter();

	public abstract void setAdapter(Adapter adapter);

	public abstract View getSelectedView();

	public abstract void setSelection(int position);

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		// Returns whether a listener took the click; the click sound plays only in that case.
		if (onItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public int getSelectedItemPosition() {
		// Reads the next selection, which equals the current one once layout has run.
		return nextSelectedPosition;
	}

	public long getSelectedItemId() {
		return nextSelectedRowId;
	}

	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	/**
	 * The adapter position of a child, or -1 when the view is not a child.
	 */
	public int getPositionForView(View view) {
		int index = indexOfChild(view);
		return index < 0 ? -1 : firstPosition + index;
	}

	long getItemIdAtPosition(int position) {
		Adapter adapter = getAdapter();
		// Out-of-range positions give Long.MIN_VALUE: with three items, positions 3 and -1 have no
		// id.
		return (adapter == null || position < 0 || position >= adapter.getCount()) ? Long.MIN_VALUE
				: adapter.getItemId(position);
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	/**
	 * Keeps the selected row so that layout selects it again after the data changed.
	 */
	void rememberSyncState() {
		// Nothing is kept when there are no children or no selection.
		if (getChildCount() > 0 && nextSelectedPosition >= 0) {
			needSync = true;
			syncPosition = nextSelectedPosition;
			syncRowId = nextSelectedRowId;
		}
	}

	/**
	 * After a data change: the remembered row if it is still there, else the same position, kept
	 * within the new item count.
	 */
	void handleDataChanged() {
		int position = -1;
		if (itemCount > 0) {
			position = nextSelectedPosition;
			if (needSync) {
				position = syncPosition;
				Adapter adapter = getAdapter();
				// When syncRowId is unknown the search is skipped and syncPosition is used as it
				// is.
				for (int i = 0; i < itemCount && syncRowId != Long.MIN_VALUE; i++) {
					if (adapter.getItemId(i) == syncRowId) {
						position = i;
						break;
					}
				}
			}
			// Example: with five items, a row found at index 3 gives 3; a row not found with
			// syncPosition 7 is clamped to 4.
			position = Math.max(0, Math.min(position, itemCount - 1));
		}
		needSync = false;
		// Both selections are set together so that layout starts from the same position.
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
	}

	/**
	 * Only a view with items can take focus.
	 */
	void checkFocus() {
		Adapter adapter = getAdapter();
		setFocusable(adapter != null && adapter.getCount() > 0);
	}

	void checkSelectionChanged() {
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			// The old values are updated even when the report is only posted, so each change is
			// reported once.
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	/**
	 * A change found during layout is reported once the layout is done.
	 */
	void selectionChanged() {
		if (onItemSelectedListener != null) {
			if (inLayout) {
				if (selectionNotifier == null) {
					selectionNotifier = new LayoutHandler(this);
				}
				selectionNotifier.post(selectionNotifier);
			} else {
				fireOnSelected();
			}
		}
	}

	void fireOnSelected() {
		if (onItemSelectedListener == null) {
			return;
		}
		int selection = getSelectedItemPosition();
		if (selection >= 0) {
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selection,
					getItemIdAtPosition(selection));
		} else {
			onItemSelectedListener.onNothingSelected(this);
		}
	}

	/**
	 * Public so that AdapterDataObserver can keep the selection while the data is away.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		// The parent's state is nested under its own key so that both are restored together.
		state.putParcelable("superState", super.onSaveInstanceState());
		state.putLong("selectedId", getSelectedItemId());
		state.putInt("position", getSelectedItemPosition());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be the Bundle built by onSaveInstanceState; anything else fails the cast.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("superState"));
		// A saved position of -1 means nothing was selected, so nothing is scheduled.
		if (bundle.getInt("position") >= 0) {
			// The next layout selects the saved row again.
			dataChanged = true;
			needSync = true;
			syncRowId = bundle.getLong("selectedId");
			syncPosition = bundle.getInt("position");
			requestLayout();
		}
	}
}
