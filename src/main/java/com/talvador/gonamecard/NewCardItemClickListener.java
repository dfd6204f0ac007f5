/*
 * Forwards item clicks from a CustomAdapterView to NewCardActivity.onTemplateClick with all
 * arguments unchanged, so template handling stays in the activity.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.selfdefui.CustomAdapterView;

class NewCardItemClickListener implements CustomAdapterView.OnItemClickListener {

	final NewCardActivity activity;

	NewCardItemClickListener(NewCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(CustomAdapterView parent, View view,
			int position, long id) {
		activity.onTemplateClick(parent, view, position, id);
	}

}
