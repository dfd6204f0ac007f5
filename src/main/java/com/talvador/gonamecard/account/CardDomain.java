package com.talvador.gonamecard.account;

/**
 * 名片网址
 */
public class CardDomain {
	/** The full URL of the account's card page. */
	public String mDomain;
	/** true while it is the server's default, which can still be changed once. */
	public boolean mIsDefaultDomain;
}
