/*
 * Filters a list of ListViewItemStruct cards by an optional card type and a search string, then
 * sorts the hits by descending match value. searchCardInfo picks the route: a query that begins
 * with an ASCII letter goes to searchByPinyin, which scores each item's search keys through
 * NdkPySearch, and any other query goes to searchDirectly and its matchString test. Both routes
 * build a new list, which SearchResultComparator then orders by the match value held in each
 * item's search result item.
 */
package com.talvador.gonamecard.search;

import android.util.Log;

import com.talvador.gonamecard.data.ListViewItemStruct;
import com.jb.util.pySearch.NdkPySearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches card lists either directly or by pinyin matching.
 */
public class CardSearch {
	private static CardSearch searchDirectly = null;

	private final int directMode = 1;
	private final int utilMode = 2;

	/**
	 * Matches any query whose first character is an ASCII letter, such as "zh" or "Li"; those
	 * queries use pinyin matching.
	 */
	private static String latinPattern = "^[a-zA-Z].*";

	public static CardSearch getInstance() {
		if (null == searchDirectly) {
			searchDirectly = new CardSearch();
		}
		return searchDirectly;

	}

	private CardSearch() {
	}

	/**
	 * @param contactInfoList
	 *            list to be searched
	 * @param strSearch
	 *            key word need search.
	 * @return ArrayList The result list
	 */
	public ArrayList searchCardInfo(ArrayList contactInfoList, int cardType,
			String strSearch) {

		// A null list yields null, and a null or empty query returns the input list itself,
		// neither filtered nor sorted.
		ArrayList searchResult = contactInfoList;
		if ((searchResult == null))
			return null;
		if ((strSearch == null) || strSearch.equalsIgnoreCase(""))
			return searchResult;
		Pattern patternLatin = Pattern.compile(latinPattern);
		int mode = directMode;
		Matcher matcherLatin = patternLatin.matcher(strSearch);
		if (matcherLatin.matches()) {
			mode = utilMode;
		} else {
			mode = directMode;
		}
		switch (mode) {
		case directMode:
			Log.d("CardSearch", "searchCardInfoDirectly : strSearch = "
					+ strSearch);
			searchResult = searchDirectly(contactInfoList, cardType, strSearch);
			break;
		case utilMode:
			Log.d("CardSearch", "searchCardInfoByUtil : strSearch = "
					+ strSearch);
			searchResult = searchByPinyin(contactInfoList, cardType, strSearch);
			break;
		}
		Collections
				.sort(searchResult, new SearchResultComparator(this));
		return searchResult;
	}

	private ArrayList searchDirectly(ArrayList contactInfoList, int cardType,
			String strSearch) {

		if ((contactInfoList == null))
			return null;
		if ((strSearch == null) || strSearch.equalsIgnoreCase(""))
			return contactInfoList;
		int size = contactInfoList.size();
		ArrayList list = new ArrayList();
		ListViewItemStruct contactInfo;
		for (int i = 0; i < size; i++) {
			contactInfo = (ListViewItemStruct) contactInfoList.get(i);
			// A cardType of -1 keeps every type; any other value keeps only cards with exactly
			// that mCardType.
			if ((cardType == -1)
					|| (contactInfo.getNamecardInfo().mCardType == cardType)) {
				contactInfo.resetSearchResultItem();
				if (contactInfo.matchString(strSearch)) {
					list.add(contactInfo);
				}
			}
		}
		return list;
	}

	private ArrayList searchByPinyin(ArrayList contactInfoList, int cardType,
			String strSearch) {
		if ((contactInfoList == null))
			return null;
		if ((strSearch == null) || strSearch.equalsIgnoreCase(""))
			return contactInfoList;
		int size = contactInfoList.size();
		ArrayList list = new ArrayList();
		ListViewItemStruct contactInfo;
		for (int i = 0; i < size; i++) {
			contactInfo = (ListViewItemStruct) contactInfoList.get(i);
			if ((cardType == -1)
					|| (contactInfo.getNamecardInfo().mCardType == cardType)) {
				ArrayList item = contactInfo.getSearchKey();
				// Items with no search keys are never matched in pinyin mode.
				if (item != null) {
					contactInfo.resetSearchResultItem();

					NdkPySearch.GetPYMatchValueEx(strSearch, item,
							contactInfo.getSearchResultItem(), false, 0);
					// The native call writes its score into the item's search result item; only a
					// positive score counts as a hit, and the same score later drives the sort.
					if (contactInfo.getSearchResultItem().mMatchValue > 0) {
						list.add(contactInfo);
					}
				}
			}
		}
		return list;
	}

}
