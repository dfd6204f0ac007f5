package com.jb.util.pySearch;

/**
 * One item's search result, written by ListViewItemStruct.matchString and by the native
 * NdkPySearch.GetPYMatchValue, which looks these fields up by name.
 */
public class SearchResultItem {
	/** 1-based position where the match starts, 0 when unset */
	public int mMatchPos;
	/** match score, higher sorts first; above 0 is a hit */
	public int mMatchValue;
	/** number of name characters the match covers */
	public int mMatchWords;
}
