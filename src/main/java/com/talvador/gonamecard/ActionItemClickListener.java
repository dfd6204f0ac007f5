/*
 * Runs the Action stored as the tag of a clicked row in ReceiveCardManageActivity's list, then
 * dismisses the activity's dialog with id 8193.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.widget.AdapterView;

import com.talvador.gonamecard.action.Action;

final class ActionItemClickListener implements AdapterView.OnItemClickListener {

	final ReceiveCardManageActivity activity;

	ActionItemClickListener(ReceiveCardManageActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Every row view must carry an Action tag; a null tag makes execute throw here.
		Action action = (Action) view.getTag();
		action.execute();

		activity.dismissDialog(8193);
	}
}
