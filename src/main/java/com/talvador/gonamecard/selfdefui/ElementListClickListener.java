/*
 * Handles a tap in the add-elements grid. It forwards the tap to the dialog's item listener,
 * adding a label when the current adapter can supply one, and then dismisses the dialog whether or
 * not a listener is set.
 */
package com.talvador.gonamecard.selfdefui;

import android.view.View;
import android.widget.AdapterView;

final class ElementListClickListener implements AdapterView.OnItemClickListener {
	
	final AddElementsDialog dialog;

	ElementListClickListener(AddElementsDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String title=null;
		
		if(dialog.itemClickListener != null){
			// Adapters that do not implement ItemLabelProvider, such as ElementTypeGridAdapter,
			// yield a null title.
			if(dialog.currentAdapter instanceof ItemLabelProvider){
				title = ((ItemLabelProvider)dialog.currentAdapter).getLabel(position);
			}
			dialog.itemClickListener.onItemClicked(view, position, id,title);
		}
		dialog.dismiss();
	}
}
