package com.talvador.gonamecard.data;

/**
 * 
 * 名片data表的数据结构
 *
 */
public class CardDataObject {
	/** 卡的表示 **/
	public long mCardId;
	/** mime类型 相当于数据的类别**/
	public int mMimeType;
	/** 是否私密信息 **/
	public boolean mIsPrivate;
	/** 数据1 不重要字段 真实的数据依赖于mime类型**/
	public String mData1;
	/** 数据2 不重要字段 真实的数据依赖于mime类型**/
	public String mData2;
	/** 数据3 不重要字段 真实的数据依赖于mime类型**/
	public String mData3;
	/** 数据4 不重要字段 真实的数据依赖于mime类型**/
	public String mData4;
	/** 数据5 不重要字段 真实的数据依赖于mime类型**/
	public String mData5;
	/** 数据6 不重要字段 真实的数据依赖于mime类型**/
	public String mData6;
}
