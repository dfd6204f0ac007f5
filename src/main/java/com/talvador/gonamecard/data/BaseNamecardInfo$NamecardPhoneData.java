package com.talvador.gonamecard.data;

/**
 * Plain holder. The no-argument constructor leaves mNumber null.
 */
public class BaseNamecardInfo$NamecardPhoneData {
	public BaseNamecardInfo$NamecardPhoneData() {
	}
	public BaseNamecardInfo$NamecardPhoneData(int type, String str, boolean isPrivate) {
		mPhoneType = type;
		mNumber = str;
		mIsPrivate = isPrivate;
	}
	public int mPhoneType;
	public String mNumber;
	public boolean mIsPrivate;
}
