/*
 * Sorts ListViewItemStruct search hits by descending match value.
 */
package com.talvador.gonamecard.search;

import com.talvador.gonamecard.data.ListViewItemStruct;

import java.util.Comparator;

/**
 * Comparator used to sort search results.
 */
final class SearchResultComparator implements Comparator {
	final CardSearch cardSearch;

	SearchResultComparator(CardSearch search) {

		cardSearch = search;

	}

	/**
	 * Orders items by descending match value.
	 */
	public int compareMatchValue(ListViewItemStruct itm1,
			ListViewItemStruct itm2) {
		// Subtracting the first value from the second puts higher scores first: for values 5 and 3
		// this returns 3 - 5 = -2, so the item scoring 5 comes first.
		return (itm2.getSearchResultItem().mMatchValue - itm1
				.getSearchResultItem().mMatchValue);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareMatchValue((ListViewItemStruct) o1,
				(ListViewItemStruct) o2);
	}
}
