/*
 * Field-only holder for one card-table row: id, type, owning account, version, name and its
 * spelling, with no behavior.
 */
package com.talvador.gonamecard.data;

public class CardTableObject {

	/**
	 * 用于为一张卡定义一个id
	 */
	public long mCardId;
	/**
	 * 卡类型，是自己的还是收到的
	 */
	public int mCardType;
	/**
	 * 卡归属账户的名称
	 */
	public String mAccountName;
	/**
	 * 卡归属账户的gid
	 */
	public String mAccountGgid;
	/**
	 * 卡归属账户的类型
	 */
	public int mAccountType;
	/**
	 * 卡当前版本
	 */
	public int mVersion;
	/**
	 * 姓名
	 */
	public String mName;
	/**
	 * 拼音
	 */
	public String mSpellName;
	/**
	 * 是否是私有的（不对外发送）
	 */
	public boolean mIsPrivate;
}
