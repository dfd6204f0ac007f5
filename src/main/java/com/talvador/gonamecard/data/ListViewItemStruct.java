/*
 * Wraps one card info as a list row. Pinyin keys computed from the name yield a sort key, used
 * both for sorting and for the alphabet indexer. matchString records where a search string hit in
 * a SearchResultItem that lives as long as the row. resetSearchResultItem should run before each
 * new search, because the phone branch compares against the previous match position.
 */
package com.talvador.gonamecard.data;

import com.talvador.gonamecard.search.PinyinUtil;
import com.talvador.gonamecard.selfdefui.CustomAlphabetIndexer;
import com.jb.util.pySearch.SearchResultItem;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;
import java.util.Collections;

public class ListViewItemStruct implements CustomAlphabetIndexer.onIndexerCompare, Comparable{
	private ArrayList searchKey;
	private BaseNamecardInfo namecardInfo;
	private String sortkey;
	
	private SearchResultItem searchResultItem;
	
	public ListViewItemStruct(BaseNamecardInfo namecardInfo) {
		if(namecardInfo == null) {
			throw new IllegalArgumentException("param can not be null");
		} else {
			this.namecardInfo = namecardInfo;
		}
		
		searchResultItem = new SearchResultItem();
	}
	
	/**
	 * Sort key is the first string of the first key array, or "#" if that array is null or empty.
	 * If there are no keys at all, the sort key stays unchanged (null at first).
	 */
	private void updateSortkey() {
		if((searchKey != null) && (searchKey.size() > 0)) {
			String temp[] = (String[]) searchKey.get(0);
			if((temp != null)&&(temp.length > 0)) {
				sortkey = temp[0];
			} else {
				sortkey = "#";
			}
		}
	}
	
	/**
	 * With a null pyobj the keys and sort key stay null, and such rows sort before all others.
	 */
	public void initSearchKey(Hanzi2Pinyin pyobj) {
		if(pyobj != null) {
			searchKey = PinyinUtil.toPinyinString(pyobj, namecardInfo.mName);
			updateSortkey();
		}
	}

	/**
	 * The name is searched first, and its 1-based position wins. Only if the name has no hit are
	 * the phone numbers searched.
	 */
	public boolean matchString(String searchStr) {
		if(searchStr == null) {
			return false;
		}
		
		boolean result = false;
		int beginIndex = -1;
		if(namecardInfo.mName != null) {
			beginIndex = namecardInfo.mName.indexOf(searchStr);
		}
		if(beginIndex != -1) {
			result = true;
			searchResultItem.mMatchPos = beginIndex + 1;
		} else {
			int postion = 0;
			if(namecardInfo.mPhoneDatas == null || namecardInfo.mPhoneDatas.size() == 0) {
				return false;
			}
			int size = namecardInfo.mPhoneDatas.size();
			for(int i = 0; i < size; i++) {
				String phone = ((BaseNamecardInfo.NamecardPhoneData)namecardInfo.mPhoneDatas.get(i)).mNumber;
				beginIndex = phone.indexOf(searchStr);
				if(beginIndex != -1) {
					result = true;
					// mMatchPos 0 means no match yet. Example: numbers "13800" then "0800"
					// searched for "800" give positions 3 and then 2, so the second number is
					// kept.
					if((beginIndex + 1 < searchResultItem.mMatchPos) || (searchResultItem.mMatchPos == 0)) {
						searchResultItem.mMatchPos = beginIndex + 1;
						postion = i;
					}
				}
			}
			// 把最佳匹配的号码移到第一位
			if(postion != 0) {
				// This reorders the wrapped info's own phone list, so callers see the
				// best-matching number first.
				Collections.swap( namecardInfo.mPhoneDatas, 0, postion );
			}
		}
		
		if(result == true) {
			// Positions start at 1, so there is no division by zero. Integer division makes
			// earlier hits score higher: position 1 gives 1000, position 4 gives 250.
			searchResultItem.mMatchValue = 1000 / searchResultItem.mMatchPos;
		}
		
		return result;
	}
	
	public BaseNamecardInfo getNamecardInfo() {
		return namecardInfo;
	}
	
	public int getNamecardType() {
		return namecardInfo.mCardType;
	}

	public ArrayList getSearchKey() {
		return searchKey;
	}

	public String getSortkey() {
		return sortkey;
	}

	/**
	 * Null keys sort first; otherwise the keys are compared in lower case, so "li" and "Li" are
	 * equal.
	 */
	public int compareTo(ListViewItemStruct another) {
		int result = 0;
		if((sortkey == null) && (another.sortkey == null)) {
			result = 0;
		} else if(sortkey == null) {
			result = -1;
		} else if(another.sortkey == null) {
			result = 1;
		} else {
			result = sortkey.toLowerCase().compareTo(another.sortkey.toLowerCase());
		}	
		
		return result;
	}
	
	/**
	 * Raw Comparable entry point; an argument that is not a ListViewItemStruct throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object arg0) {
		return compareTo((ListViewItemStruct)arg0);
	}

	@Override
	public String onGetCompareString() {
		if(sortkey == null) {
			return "";
		}
		return sortkey;
	}

	public SearchResultItem getSearchResultItem() {
		return searchResultItem;
	}
	
	public void resetSearchResultItem() {
		if(searchResultItem != null) {
			searchResultItem.mMatchPos = 0;
			searchResultItem.mMatchValue = 0;
			searchResultItem.mMatchWords = 0;
		}
	}
}
