/*
 * Switches the add-elements dialog between its three tabs: the checked radio button picks which
 * adapter becomes currentAdapter and is shown in the grid, and its text turns white while the
 * others go black.
 */
package com.talvador.gonamecard.selfdefui;

import android.graphics.Color;
import android.widget.RadioGroup;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final AddElementsDialog dialog;
	
	TabCheckedListener(AddElementsDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dialog.defaultRadio.setTextColor(Color.BLACK);
		dialog.secondRadio.setTextColor(Color.BLACK);
		dialog.thirdRadio.setTextColor(Color.BLACK);
		if (checkedId == dialog.defaultRadio.getId()) {
			dialog.currentAdapter = dialog.gridAdapter;
			dialog.defaultRadio.setTextColor(Color.WHITE);
		} else if (checkedId == dialog.secondRadio.getId()) {
			dialog.currentAdapter = dialog.listAdapter;
			dialog.secondRadio.setTextColor(Color.WHITE);
		} else if (checkedId == dialog.thirdRadio.getId()) {
			dialog.currentAdapter = dialog.socialAdapter;
			dialog.thirdRadio.setTextColor(Color.WHITE);
		}
		// currentAdapter is set before the grid receives it, because ElementListClickListener
		// reads it for labels. An unmatched id keeps the previous adapter and sets it on the grid
		// again.
		dialog.gridView.setAdapter(dialog.currentAdapter);
	}

}
