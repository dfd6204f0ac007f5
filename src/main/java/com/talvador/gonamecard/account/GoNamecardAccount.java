/*
 * Plain holder for one account's fields, filled by AccountCache.getAccount and written back by
 * saveAccount.
 */
package com.talvador.gonamecard.account;

/**
 * 登录账号信息
 */
public class GoNamecardAccount {
	/** 登录账号：邮箱或第三方账号ID */
	public String mAccount;
	/** 显示名 */
	public String mAccountName;
	/** 3 own account, 101 Facebook, 102 Twitter, 104-107 other third parties */
	public int mAccountType;
	/** 服务器端的用户ID */
	public String mGGId;
	public String mPassword;
	/** 头像地址 */
	public String mHeadIcon;
}
