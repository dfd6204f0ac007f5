/*
 * Holds one contact operation row: icon and title resource ids, plus the actions
 * ContactListAdapter attaches to the row view.
 */
package com.talvador.gonamecard.selfdefui;

import java.util.List;

class ContactEntry {
	final ContactOperationPanel panel;
	int iconId;

	int titleId;
	
	List actions;
	
	ContactEntry(ContactOperationPanel panel){
		this.panel=panel;
	}
}
