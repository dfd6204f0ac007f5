/*
 * Asks the user to confirm before deleting a card: execute shows a dialog whose confirm button
 * removes the card and whose cancel button only closes it.
 */
package com.talvador.gonamecard.action;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talvador.gonamecard.R;

/**
 * remove the business card obviously. <br>
 * 
 */
public class RemoveCardAction implements Action{
	
	/**
	 * Package-private so the confirm listener can read the id of the card to remove.
	 */
	long cardId;
	private Context context;

	public RemoveCardAction(Context context, long cardId){
		this.context = context;
		this.cardId = cardId;	
	}
	
	@Override
	public void execute() {
		/* show a p-window to confirm remove */
		Dialog dialog = new Dialog(context, R.style.dialogMiddleEffect);

		dialog.setContentView(R.layout.dialog_ads_remove);
		View confirm = dialog.findViewById(R.id.dialog_confirm_btn);
		confirm.setOnClickListener(new ConfirmRemoveListener(this, dialog));

		View cancel = dialog.findViewById(R.id.dialog_cancel_btn);
		cancel.setOnClickListener(new CancelRemoveListener(this, dialog));
		dialog.show();
	}

	@Override
	public String getData() {
		// There is no data string; the card is identified only by cardId.
		return null;
	}

	@Override
	public int getType() {
		return ACTION_DELETE_CARD;
	}
	
	

}
