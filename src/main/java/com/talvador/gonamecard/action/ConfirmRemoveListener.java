/*
 * Confirm button handler for the card removal dialog: it removes the owning action's card through
 * the CardManager singleton, then dismisses the dialog.
 */
package com.talvador.gonamecard.action;

import android.app.Dialog;
import android.view.View;

import com.talvador.gonamecard.card.CardManager;

final class ConfirmRemoveListener implements View.OnClickListener {
	final RemoveCardAction owner;
	final Dialog dialog;

	ConfirmRemoveListener(RemoveCardAction removeCardAction,
			Dialog dialog) {
		this.owner = removeCardAction;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CardManager.getInstance().removeCard(owner.cardId);
		dialog.dismiss();
	}
}
