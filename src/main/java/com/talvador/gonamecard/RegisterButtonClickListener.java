/*
 * Click handler that only dismisses the register activity's dialog, whichever view was clicked.
 */
package com.talvador.gonamecard;

import android.view.View;

final class RegisterButtonClickListener implements View.OnClickListener{
	final RegisterActivity activity;
	RegisterButtonClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}
}
