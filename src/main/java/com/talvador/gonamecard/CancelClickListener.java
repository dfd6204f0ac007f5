/*
 * Closes the ChangePasswordActivity on click; like the back listener it only calls finish.
 */
package com.talvador.gonamecard;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final ChangePasswordActivity activity;
	
	CancelClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
