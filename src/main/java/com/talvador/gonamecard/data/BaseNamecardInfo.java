/*
 * Holds one card's or contact's details in public fields and lists. The add methods create each
 * list on first use, so a list stays null until something is added to it. The common pattern drops
 * null strings, so most lists never hold null from these calls. Phone entries are stored as
 * NamecardPhoneData objects holding type, number and a privacy flag. Subclasses supply the
 * identifier through getCardId.
 */
package com.talvador.gonamecard.data;

import java.util.ArrayList;

public abstract class BaseNamecardInfo {
	
	/** 名字 **/
	public String mName;
	/** 昵称 **/
	public String mNickName;
	/** Email **/
	public ArrayList<String> mEmails;
	/** 地址 **/
	public ArrayList mAddresses;
	/** 电话 **/
	public ArrayList<NamecardPhoneData> mPhoneDatas;
	/** 即时通讯 **/
	public ArrayList mIms;
	/** company **/
	public ArrayList mCompanys;
	/** homepage **/
	public ArrayList mHomePages;
	/** 传真 **/
	public ArrayList mFaxs;
	/** note **/
	public ArrayList mTexts;
	/** 生日 **/
	public String    mBirthDay;
	/** 头像 **/
	public long mHeadIconId;
	/** 卡类型 **/
	public int mCardType;
	
	public BaseNamecardInfo()
	{
	}
	
	public void addAddress(String address)
	{
		// A null address is ignored, so it never creates an empty list either.
		if(address == null)
		{
			return;
		}
		
		if(mAddresses == null)
		{
			mAddresses = new ArrayList();
		}
		
		mAddresses.add(address);
	}
	
	/**
	 * Unlike the other adders, this one has no null check, so any number given, null included, is
	 * stored as an entry.
	 */
	public void addPhone(int phoneType, String phoneNumber, boolean isPrivate)
	{
		if(mPhoneDatas == null)
		{
			mPhoneDatas = new ArrayList();
		}
		
		mPhoneDatas.add(new NamecardPhoneData(phoneType, phoneNumber, isPrivate));
	}
	
	public void addEmail(String email)
	{
		if(email == null)
		{
			return;
		}
		
		if(mEmails == null)
		{
			mEmails = new ArrayList();
		}
		
		mEmails.add(email);
	}
	
	public void addIm(String im)
	{
		if(im == null)
		{
			return;
		}
		
		if(mIms == null)
		{
			mIms = new ArrayList();
		}
		
		mIms.add(im);
	}
	
	public void addCompany(String companyName)
	{
		if(companyName == null)
		{
			return;
		}
		
		if(mCompanys == null)
		{
			mCompanys = new ArrayList();
		}
		
		mCompanys.add(companyName);
	}
	
	public void addHomepage(String url)
	{
		if(url == null)
		{
			return;
		}
		
		if(mHomePages == null)
		{
			mHomePages = new ArrayList();
		}
		
		mHomePages.add(url);
	}
	
	public void addFax(String fax)
	{
		if(fax == null)
		{
			return;
		}
		
		if(mFaxs == null)
		{
			mFaxs = new ArrayList();
		}
		
		mFaxs.add(fax);
	}
	
	public void addText(String text)
	{
		if(text == null)
		{
			return;
		}
		
		if(mTexts == null)
		{
			mTexts = new ArrayList();
		}
		
		mTexts.add(text);
	}
	
	/**
	 * ContactInfo returns its int contact id widened to long, and NamecardInfo returns its own
	 * mCardId.
	 */
	public abstract long getCardId();

	/**
	 * Plain phone entry; the no-argument constructor leaves type 0, number null and not private.
	 */
	public static class NamecardPhoneData {
		public NamecardPhoneData() {
		}
		public NamecardPhoneData(int type, String str, boolean isPrivate) {
			mPhoneType = type;
			mNumber = str;
			mIsPrivate = isPrivate;
		}
		public int mPhoneType;
		public String mNumber;
		public boolean mIsPrivate;
	}
}
