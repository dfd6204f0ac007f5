/*
 * Hosts the search fragment as the whole activity content. It first looks the fragment up by tag,
 * so after recreation the fragment restored by the manager is reused instead of a second one being
 * added.
 */
package com.talvador.gonamecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SquareSearchActivity extends FragmentActivity {
	
	private SquareSearchFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = this.getSupportFragmentManager();
		this.fragment = (SquareSearchFragment) fm.findFragmentByTag("squresearch");
		if (this.fragment == null) {
			this.fragment = SquareSearchFragment.newInstance();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(android.R.id.content, fragment, "squresearch");
			ft.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
