package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TestActivity extends Activity {
	/**
	 * Labels for the menu list; an entry's index here is the position passed to the item click
	 * listener.
	 */
	private static final String [] testNames = new String [] {
		"CardPaserTest",
		"SinaOauthTest",
		"QQOauthTest",
		"BackupTest",
		"RestoreTest",
		"SearchTest"
	};
	
	ListView listView;

	// Empty test hooks.
	final void prepareTest() {
	}

	final void finishTest() {
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        ArrayAdapter<String> arrayAdapter = 
			new ArrayAdapter<String>(this, 
					android.R.layout.simple_list_item_1, testNames);
		listView.setAdapter(arrayAdapter);
		// Clicks are handled by TestMenuItemClickListener.
		listView.setOnItemClickListener(new TestMenuItemClickListener(this));
		setContentView(listView);
    }
}
