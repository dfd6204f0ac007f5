/*
 * Loads the NdkSearch native library at class initialization and forwards pinyin match requests to
 * it only when that load succeeded.
 */
package com.jb.util.pySearch;

import java.util.ArrayList;

public class NdkPySearch {
	static private boolean libraryLoaded = false;

	static {
		// A missing library raises UnsatisfiedLinkError, which is an Error, so both catch branches
		// only log and leave libraryLoaded false.
		try {
			System.loadLibrary("NdkSearch");
			libraryLoaded = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			libraryLoaded = false;
		}
		catch (Error e) {
			e.printStackTrace();
			libraryLoaded = false;
		}
	}
	
	public static void GetPYMatchValueEx(String src, ArrayList regMatchIndexs,SearchResultItem sItem,
			 boolean isChinese, int namepos) {
		// Without the library the call does nothing, and the arguments are left untouched.
		if (libraryLoaded) {
			GetPYMatchValue(src, regMatchIndexs, sItem, isChinese, namepos);
		}
	}

	public static native void GetPYMatchValue(String src, ArrayList regMatchIndexs,SearchResultItem sItem,
			 boolean isChinese, int namepos);
}
