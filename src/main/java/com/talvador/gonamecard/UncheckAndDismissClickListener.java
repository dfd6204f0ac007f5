/*
 * Cancels the public-status dialog: it flips the pending checkbox back, forgets it and dismisses
 * dialog 8193, without calling togglePublicCard.
 */
package com.talvador.gonamecard;

import android.view.View;

final class UncheckAndDismissClickListener implements View.OnClickListener {

	final MyCardManageActivity activity;

	UncheckAndDismissClickListener (MyCardManageActivity activity) {
	    this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		if (activity.publicCheckBox != null) {
			activity.publicCheckBox.setChecked(!activity.publicCheckBox.isChecked());
			activity.publicCheckBox = null;
		}
	    activity.dismissDialog(8193);
    }
}
