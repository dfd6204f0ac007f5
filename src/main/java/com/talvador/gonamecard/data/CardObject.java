/*
 * Groups one card-table row with that card's data rows. addCardDataObject creates the list on
 * first use and skips null or already present objects. It returns true only when an object was
 * actually appended.
 */
package com.talvador.gonamecard.data;

import java.util.ArrayList;

public class CardObject {

	/***
	 * 表 CardTable 每一行表示一个名片
	 */
	public CardTableObject mCardTableObject;
	
	/**
	 * 表 CardData 每一行有多行数据
	 */
	public ArrayList mCardDataObjects;

	public boolean addCardDataObject(CardDataObject cardDataObject)
	{
		boolean isAdded = false;
		if (null != cardDataObject) 
		{
			if (null == mCardDataObjects) 
			{
				mCardDataObjects = new ArrayList();
			}
			// contains relies on equals, which CardDataObject does not override, so duplicates are
			// judged by reference.
			if (!mCardDataObjects.contains(cardDataObject)) 
			{
				isAdded = mCardDataObjects.add(cardDataObject);
			}
		}
		return isAdded;
	}
	
}
