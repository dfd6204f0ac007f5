package com.talvador.gonamecard;

/**
 *
 * 名片更新的观察者类
 */
public interface CardUpdatedBroadcast$CardUpdatedListener {
	/**
	 * updateType codes; they reuse the numbers of the card types but are a separate set.
	 */
	int DELETE_CARD = 4097;
	int UPDATE_CARD = 4098;
	int CREATE_CARD = 4099;

	void cardUpdated(int updateType, int cardType, long cardId);
}
