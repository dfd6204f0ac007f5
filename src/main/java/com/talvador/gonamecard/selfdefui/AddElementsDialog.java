/*
 * Dialog that shows a radio group of tabs above a grid of elements and can show three adapters in
 * that grid. onCreate inflates the layout, finds the views and creates the adapters, then binds
 * listeners. The grid shows whichever adapter currentAdapter holds, and itemClickListener keeps
 * the listener that callers pass in.
 */
package com.talvador.gonamecard.selfdefui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvador.gonamecard.R;

import java.util.Set;

public class AddElementsDialog extends Dialog {

	private RadioGroup radioGroup;
	RadioButton defaultRadio;
	RadioButton secondRadio;
	RadioButton thirdRadio;
	GridView gridView;
	BaseAdapter gridAdapter, listAdapter, socialAdapter;
	onItemClickListener itemClickListener;
	BaseAdapter currentAdapter;

	private Context context;

	public AddElementsDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	private void bindListeners() {
		if (radioGroup != null) {
			// The checked-change listener is registered before check is called, so it also
			// receives the initial selection of the default tab.
			radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
			radioGroup.check(defaultRadio.getId());
		}
		if (gridView != null) {
			gridView.setAdapter(currentAdapter);
			gridView.setOnItemClickListener(new ElementListClickListener(this));
		}		
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_elements_dialog);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		defaultRadio = (RadioButton) findViewById(R.id.radio_each);
		secondRadio = (RadioButton) findViewById(R.id.radio_type);
		thirdRadio = (RadioButton) findViewById(R.id.radio_specialtype);
		gridView = (GridView) findViewById(R.id.element_grid);

		gridAdapter = new ElementGridAdapter(this,context);
		listAdapter = new ElementTypeGridAdapter(this,context);
		socialAdapter = new SocialElementAdapter(this,context); //disable clicked social items

		bindListeners();
	}

	@Override
	protected void onStart() {
		// Only the social adapter is reattached on start, so the grid takes up changes made
		// through setDisabledSocialItem since it was last shown.
		if (currentAdapter == socialAdapter) {
			gridView.setAdapter(currentAdapter);
		}
	}

	/**
	 * socialAdapter is only created in onCreate, so the dialog must be created before this is
	 * called.
	 */
	public void setDisabledSocialItem(Set<Integer> unavailable) {
		((SocialElementAdapter) socialAdapter).setUnavailableElements(unavailable);
	}

	public void setOnItemClickListener(onItemClickListener l) {
		this.itemClickListener = l;
	}

	public interface onItemClickListener {

		void onItemClicked(View view, int position, long rowId, Object tag);
	}
}
