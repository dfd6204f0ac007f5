package com.talvador.gonamecard;

/**
 * Key and callback for the "action_selecte_card" broadcast; the id may be -1 when the extra is
 * absent.
 */
public interface CardSelectedReceiver$onCardSelectedListener {
	String SELECTED_CARD_ID = "selected_card_id";

	void onCardSelected(long cardId);
}
