/*
 * Undoes any check of a card's public checkbox when the listener was built with no account, so the
 * box stays unchecked; unchecking always passes through.
 */
package com.talvador.gonamecard;

import android.widget.CompoundButton;

final class CardCheckChangeListener implements CompoundButton.OnCheckedChangeListener{

	final MyCardAdapter adapter;
	final boolean existAccount;
	CardCheckChangeListener(MyCardAdapter adapter,boolean existAccount){
		this.adapter = adapter;
		this.existAccount = existAccount;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			if(!existAccount){
				// This call fires the listener again with isChecked false, which does nothing, so
				// it cannot loop.
				buttonView.setChecked(false);
			}
		}
	}

}
