/*
 * Shows the names of the files in a fixed directory as a list, and tapping one opens it through
 * OpenCardClickListener, which reads fileNames by position. An empty array is used when the
 * directory is absent, so the list then shows nothing.
 */
package com.talvador.gonamecard.card;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

public class DiyCardTestActivity extends Activity {
	ListView listView;
	ArrayAdapter adapter;
	String[] fileNames;

	/**
	 * Returns null when the path is null or does not exist. File.list also returns null when the
	 * path is not a readable directory.
	 */
	private String[] listFiles(String dirName) {
		String[] list = null;
		if (dirName != null) {
			File file = new File(dirName);
			if (file.exists()) {
				list = file.list();
			}
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileNames = listFiles("/sdcard/namecard_temp/");
		if (fileNames == null)
			fileNames = new String[0];
		listView = new ListView(this);
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				fileNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OpenCardClickListener(this));
		setContentView(listView);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
