/*
 * Turns a tap on the card menu into one call on the panel's operation listener, passing the
 * panel's selectedIndex. The call is chosen by the tapped item's functionId, and every listed
 * code, including unknown ones, then removes the panel.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

final class CardMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MyCardOperationPanel panel;

	CardMenuItemClickListener(MyCardOperationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are the Maps built for MyCardMenuAdapter; a missing list or entry ignores the tap
		// and leaves the panel open.
		List items = ((MyCardMenuAdapter) parent.getAdapter()).getItems();
		if (items == null) {
			return;
		}
		Map item = (Map) items.get(position);

		if (item == null) {
			return;
		}

		switch ((int) ((Integer) item.get("functionId"))) {
			case 4098:
				panel.operationListener.editClick(panel.selectedIndex);
				panel.remove();
				break;
			case 4099:
				panel.operationListener.deleteClick(panel.selectedIndex);
				panel.remove();
				break;
			case 4097:
				panel.operationListener.shareClick(panel.selectedIndex);
				panel.remove();
				break;
			case 4100:
				panel.operationListener.showClick(panel.selectedIndex);
				panel.remove();
				break;
			default:
				panel.remove();
		}
	}
}
