/*
 * Handles taps on a card's public checkbox. With no account it shows dialog 8194. Otherwise it
 * reads the card id from the view tag and the new checked state. It then shows dialog 8193 while
 * the first-time flag holds, keeping the checkbox on the activity, or else calls togglePublicCard
 * directly.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.widget.CheckBox;

final class CardCheckClickListener implements View.OnClickListener {
	final MyCardAdapter adapter;
	final boolean existAccount;

	CardCheckClickListener(MyCardAdapter adapter, boolean existAccount) {
		this.adapter = adapter;
		this.existAccount = existAccount;
	}

	@Override
	public void onClick(View v) {
		if (!existAccount) {
			adapter.activity.showDialog(8194);
		} else {
			CheckBox check = (CheckBox) v;
			// The tag is the card_id Long that MyCardAdapter.bindView sets on this checkbox.
			long cardId = (Long) v.getTag();
			boolean publicCard = check.isChecked();
			PreferenceManage pm = PreferenceManage.getInstance();
			// The flag defaults to true, so the dialog path is taken until something stores false
			// under this key.
			boolean firstSetPublic = pm.getBoolean(
					"KEY_FIRST_SET_PUBLIC", true);
			if (firstSetPublic) {
				adapter.activity.publicCheckBox = check;
				adapter.activity.showDialog(8193);
			} else {
				adapter.activity.togglePublicCard(cardId, publicCard);
			}
		}
	}

}
