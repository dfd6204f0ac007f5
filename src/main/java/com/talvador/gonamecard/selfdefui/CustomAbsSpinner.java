/*
 * Adds adapter ownership, selection setup and measuring to CustomAdapterView; it lays out no
 * children itself. setAdapter swaps the data source, registers an AdapterDataObserver, picks the
 * first item and requests layout. onMeasure sizes the view from the selected item and records the
 * specs that a subclass later uses to measure its children. recycler is shared with subclasses so
 * children can be reused between layouts.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.talvador.gonamecard.R;

/**
 * CustomAdapterView over a SpinnerAdapter. Its size follows the selected item unless the parent
 * fixes it.
 */
public abstract class CustomAbsSpinner extends CustomAdapterView {
	SpinnerAdapter adapter;
	/**
	 * The specs from the last onMeasure, kept for measuring children during layout.
	 */
	int widthMeasureSpec;
	int heightMeasureSpec;
	final ViewRecycler recycler = new ViewRecycler(this);
	private AdapterDataObserver dataSetObserver;

	public CustomAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAbsSpinner, defStyle, 0);
		// An entries attribute in XML yields a plain text adapter, so a layout can fill the
		// spinner without code.
		CharSequence[] entries = a.getTextArray(R.styleable.CustomAbsSpinner_entries);
		a.recycle();
		if (entries != null) {
			ArrayAdapter<CharSequence> entriesAdapter = new ArrayAdapter<CharSequence>(context,
					android.R.layout.simple_spinner_item, entries);
			entriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			setAdapter(entriesAdapter);
		}
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The adapter must be a SpinnerAdapter; any other type fails the cast.
		setAdapter((SpinnerAdapter) adapter);
	}

	/**
	 * Selects the first item of the new adapter, or nothing when it is empty or null.
	 */
	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter stops notifying this view before it is replaced.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		// Clearing the last reported selection makes the next check see the new selection as a
		// change.
		oldSelectedPosition = -1;
		oldSelectedRowId = Long.MIN_VALUE;
		if (adapter != null) {
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			dataSetObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			// Three items give position 0; an empty adapter gives -1.
			int position = itemCount > 0 ? 0 : -1;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				checkSelectionChanged();
			}
		} else {
			itemCount = 0;
			resetList();
			checkSelectionChanged();
		}
		checkFocus();
		requestLayout();
	}

	void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		oldSelectedPosition = -1;
		oldSelectedRowId = Long.MIN_VALUE;
		setSelectedPositionInt(-1);
		setNextSelectedPositionInt(-1);
		invalidate();
	}

	@Override
	public void setSelection(int position) {
		// Only the next selection is set here; layout makes it the current one.
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		if (itemCount > 0 && selectedPosition >= 0) {
			// Children start at firstPosition, so with selection 5 and first position 3 this is
			// child 2. getChildAt gives null when that item is off screen.
			return getChildAt(selectedPosition - firstPosition);
		}
		return null;
	}

	/**
	 * Redeclared for ViewRecycler, which drops the detached views layout did not reuse.
	 */
	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		int width = 0;
		int height = 0;
		int position = getSelectedItemPosition();
		boolean exact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		// When both specs are exact the item's size cannot change the result, so no view is built.
		if (!exact && adapter != null && position >= 0 && position < adapter.getCount()) {
			// A fresh view is requested on every measure, with no view to convert.
			View item = adapter.getView(position, null, this);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(generateDefaultLayoutParams());
			}
			measureChild(item, widthMeasureSpec, heightMeasureSpec);
			width = item.getMeasuredWidth();
			height = item.getMeasuredHeight();
		}
		// Example: a 100 by 40 item with 8 px padding on each side gives 116 by 56, and
		// resolveSize then caps that at an AT_MOST limit such as 80 wide.
		width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
