/*
 * Placeholder fragment whose view is a LinearLayout filling its parent, coloured by the index
 * given to newInstance.
 */
package com.talvador.gonamecard;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TestFragment extends Fragment {
	
	public static TestFragment newInstance(int index){
		Bundle bundle = new Bundle();
		// The index travels in the arguments bundle so onCreate can read it, also after the system
		// recreates the fragment.
		bundle.putInt("index", index);
		TestFragment fragment = new TestFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private int backgroundColor;
	static final int[] indexColors = { Color.RED, Color.GREEN, Color.BLUE, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Index 0, 1 and 2 give red, green and blue; any other index throws
		// ArrayIndexOutOfBoundsException, and a fragment without arguments is white.
		backgroundColor = getArguments() != null ? indexColors[getArguments()
				.getInt("index")] : Color.WHITE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(backgroundColor);
		return layout;
	}

}
