/*
 * Opens the tapped file in DiyNameCardActivity, passing its file name under KEY_CARD_NAME and
 * TYPE_SELF_CARD under KEY_CARD_TYPE.
 */
package com.talvador.gonamecard.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvador.gonamecard.DiyNameCardActivity;

import java.io.File;

final class OpenCardClickListener implements AdapterView.OnItemClickListener {
	final DiyCardTestActivity activity;

	OpenCardClickListener(DiyCardTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Entries come from File.list, which gives bare names, so getName below returns the same
		// string. position indexes the same array the adapter was built from.
		String fileName = activity.fileNames[position];
		if (fileName != null) {
			File file = new File(fileName);
			String name = file.getName();
			Intent intent = new Intent();
			intent.setClass(activity, DiyNameCardActivity.class);
			intent.putExtra(Card.KEY_CARD_NAME, name);
			intent.putExtra(Card.KEY_CARD_TYPE, Card.TYPE_SELF_CARD);
			activity.startActivity(intent);
		}
	}
}
