/*
 * Builds a LinearLayout's children from an adapter: setAdapter stores it, and fill then appends
 * one view per position, so setAdapter must be called before fill.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ImportInfoLinearLayout extends LinearLayout {
	private BaseAdapter adapter = null;

	public ImportInfoLinearLayout(Context context) {
		super(context);
	}

	public ImportInfoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Adds views after any existing children and skips null ones; calling fill again appends
	 * another full set.
	 */
	public void fill() {
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			if (v != null) {
				addView(v);
			}
		}
	}
}
