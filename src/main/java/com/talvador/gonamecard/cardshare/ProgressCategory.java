/*
 * Shows a preference category header with a loading indicator and spinner that appear or disappear
 * through setProgress. The flag is stored and notifyChanged makes the preference rebind, and
 * onBindView then applies it to both views.
 */
package com.talvador.gonamecard.cardshare;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.talvador.gonamecard.R;

public class ProgressCategory extends PreferenceCategory {
	
	private Context context = null;
	private boolean progressVisible = false;
	private View spinnerView = null;
	private View hintView = null;
	
	public ProgressCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setLayoutResource(R.layout.preference_progress_category);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		View loadingView = view.findViewById(R.id.pre_pro_loading);
		View spinnerView = view.findViewById(R.id.pre_pro_spinner);
		
		// INVISIBLE rather than GONE keeps the header layout the same size when progress is
		// hidden.
		int progressbarVisibility = progressVisible ? View.VISIBLE : View.INVISIBLE;
		loadingView.setVisibility(progressbarVisibility);
		spinnerView.setVisibility(progressbarVisibility);
	}
	
	public void setProgress(boolean progressVisible) {
		this.progressVisible = progressVisible;
		// Triggers a rebind so onBindView applies the new visibility.
		notifyChanged();
	}
	
}
