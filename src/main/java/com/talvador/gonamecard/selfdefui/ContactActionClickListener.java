/*
 * Runs the actions attached to a tapped contact row; ContactListAdapter stores each entry's action
 * list as the row view's tag.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.View;
import android.widget.AdapterView;

import com.talvador.gonamecard.ReceiveCardManageActivity;

import java.util.ArrayList;
import java.util.List;

final class ContactActionClickListener implements AdapterView.OnItemClickListener {
	final ContactOperationPanel panel;

	ContactActionClickListener(ContactOperationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		List<com.talvador.gonamecard.action.Action> actions=(ArrayList<com.talvador.gonamecard.action.Action>)view.getTag();
		if(actions==null)
			return;
		// A single action runs at once. With several, the activity behind the panel builds a
		// chooser from the list and shows it as a managed dialog, so the panel's context must be a
		// ReceiveCardManageActivity.
		if(actions.size()==1){
			((com.talvador.gonamecard.action.Action)actions.get(0)).execute();
		}else{
			((ReceiveCardManageActivity)panel.context).initActionChooserDialog((List<com.talvador.gonamecard.action.Action>)actions);
			((ReceiveCardManageActivity)panel.context).showDialog(8193);
		}
	}
}
