/*
 * On a tap in the spinner dialog, notifies the dialog's listener if one is set, marks the row
 * checked in the dialog's list view and closes the dialog.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final CustomizedSpinnerDialog dialog;

	SpinnerItemClickListener(CustomizedSpinnerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClicked(view, position, id);
		}
		dialog.listView.setItemChecked(position, true);
		dialog.dismiss();
	}
}
