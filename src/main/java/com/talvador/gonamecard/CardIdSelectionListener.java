/*
 * Keeps ApplyExchangeActivity.selectedCardId in step with the card picker by re-reading it from
 * the activity's getSelectedCardId on a new selection and when the selection is cleared.
 */
package com.talvador.gonamecard;

import android.util.Log;
import android.view.View;

import com.talvador.gonamecard.selfdefui.CustomAdapterView;

final class CardIdSelectionListener implements CustomAdapterView.OnItemSelectedListener {
	final ApplyExchangeActivity activity;

	CardIdSelectionListener(ApplyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(CustomAdapterView parent, View view,
			int position, long id) {
		// The position and id arguments are ignored, so the stored value is whatever
		// getSelectedCardId returns at this moment.
		activity.selectedCardId = activity.getSelectedCardId();
		Log.e("TEST", "my card id is ================== "
				+ activity.selectedCardId);

	}

	@Override
	public void onNothingSelected(CustomAdapterView parent) {
		activity.selectedCardId = activity.getSelectedCardId();
		Log.e("TEST", "my card id is ================== "
				+ activity.selectedCardId);
	}
}
