/*
 * Closes the ChangePasswordActivity when clicked, without submitting any of its password inputs.
 */
package com.talvador.gonamecard;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final ChangePasswordActivity activity;
	
	BackClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
