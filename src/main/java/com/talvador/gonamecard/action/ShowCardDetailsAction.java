package com.talvador.gonamecard.action;

import android.content.Context;
import android.content.Intent;

import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.card.CardManager;

/**
 * if user want to browse details of a card. <br>
 * 
 */
public class ShowCardDetailsAction implements Action {

	private long cardId;
	private Context context;
	
	
	public ShowCardDetailsAction(Context context, long cardId) {
		this.context = context;
		this.cardId = cardId;
	}
	
	@Override
	public void execute() {
		// A cardId of -1 means no card. Nothing starts then, or when context is null.
		if(null != context && -1 != cardId){
			Intent intent = new Intent(context, CardPreviewActivity.class);
			/* set card id */
			intent.putExtra("key_card_id", cardId);
			/* set card type */
			intent.putExtra("key_card_type", CardManager.getInstance().queryCardType(cardId));
			/* set is only show card in this browse mode */ 
			intent.putExtra("show_only", true);	
			
			context.startActivity(intent);
		}
	}

	@Override
	public String getData() {
		// Returns null because the payload is cardId, which is passed as an intent extra.
		return null;
	}

	@Override
	public int getType() {
		return ACTION_SHOW_CARD_DETAILS;
	}

}
