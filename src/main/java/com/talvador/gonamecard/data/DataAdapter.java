/*
 * Static converters between card info objects and list rows. Converting to a row wraps the info
 * and computes its pinyin search keys; a null input yields null. Converting back casts the wrapped
 * info, and a cast to the wrong subtype is caught, printed and returned as null.
 */
package com.talvador.gonamecard.data;

import com.jb.util.pylib.Hanzi2Pinyin;

/**
 * 
 *
 * 类功能描述 数据转化
 */
public class DataAdapter {
	
	public static ListViewItemStruct NamecardInfo2ListViewItemStruct(NamecardInfo info, Hanzi2Pinyin pyObj) {
		ListViewItemStruct temp = null;
		if(info != null) {
			temp = new ListViewItemStruct(info);
			temp.initSearchKey(pyObj);
		}
		
		return temp;
	}
	
	public static ListViewItemStruct ContactInfo2ListViewItemStruct(ContactInfo info, Hanzi2Pinyin pyObj) {
		ListViewItemStruct temp = null;
		if(info != null) {
			temp = new ListViewItemStruct(info);
			temp.initSearchKey(pyObj);
		}
		
		return temp;
	}
	
	public static NamecardInfo ListViewItemStruct2NamecardInfo(ListViewItemStruct listItem) {
		NamecardInfo result = null;
		// A row wrapping a ContactInfo makes this cast throw, which is caught so the caller gets
		// null.
		try {
			if(listItem != null) {
				result = (NamecardInfo) listItem.getNamecardInfo();
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static ContactInfo ListViewItemStruct2ContactInfo(ListViewItemStruct listItem) {
		ContactInfo result = null;
		try {
			if(listItem != null) {
				result = (ContactInfo) listItem.getNamecardInfo();
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same as the two typed converters, but it accepts any subtype.
	 */
	public static ListViewItemStruct BaseNamecardInfo2ListViewCardStruct(BaseNamecardInfo info, Hanzi2Pinyin pyObj) {
		ListViewItemStruct temp = null;
		if(info == null) {
			temp = null;
		} else {
			temp = new ListViewItemStruct(info);
			temp.initSearchKey(pyObj);
		}
		return temp;
	}
}
