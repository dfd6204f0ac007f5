package com.talvador.gonamecard;

import android.view.View;

final class ConfirmPublicClickListener implements View.OnClickListener {
    final MyCardManageActivity activity;

    ConfirmPublicClickListener (MyCardManageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.publicCheckBox != null) {
			// The checkbox tag must hold the card id as a Long. The checkbox's current state is
			// the requested public setting.
			long id = (Long)activity.publicCheckBox.getTag();
			boolean isChecked = activity.publicCheckBox.isChecked();
			activity.togglePublicCard(id, isChecked);
			// Clearing the reference means a repeated click only closes the dialog.
			activity.publicCheckBox = null;
		}
		activity.dismissDialog(8193);
	}
}
