/*
 * Callback contract for reacting when a card list item is clicked, receiving its CardListItem.
 */
package com.talvador.gonamecard;

interface CardItemClickListener {
	void onCardItemClick(CardListItem info);
}
