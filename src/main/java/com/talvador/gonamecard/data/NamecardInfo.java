/*
 * Received card info that adds its own id, privacy flag and version to the base fields. It also
 * adds lazily created lists of job titles, postcodes and social entries. Each adder ignores null
 * and creates its list on first use.
 */
package com.talvador.gonamecard.data;

import com.talvador.gonamecard.card.SocialStruct;

import java.util.ArrayList;

public class NamecardInfo extends BaseNamecardInfo {
	/** 名片ID **/
	public long mCardId;
	/** 是否私有**/
	public boolean mIsPrivate;
	/** 版本号 **/
	public int mVersion;
	/** 岗位 **/
	public ArrayList mJobTitles;
	/** 邮政编码 **/
	public ArrayList mPostCodes;
	/** 社交属性 **/
	public ArrayList mSocialInfos;
	
	public NamecardInfo()
	{
		super();
	}
	
	public void addJobtitle(String jobTitle)
	{
		if(jobTitle == null)
			return;
		
		if(mJobTitles == null)
		{
			mJobTitles = new ArrayList();
		}
		mJobTitles.add(jobTitle);
	}
	
	public void addPostcode(String postCode)
	{
		if(postCode == null)
			return;
		
		if(mPostCodes == null)
			mPostCodes = new ArrayList();
		mPostCodes.add(postCode);
	}
	
	public void addSocialInfo(SocialStruct socialInfo)
	{
		if(socialInfo == null)
		{
			return;
		}
		
		if(mSocialInfos == null)
		{
			mSocialInfos = new ArrayList();
		}
		mSocialInfos.add(socialInfo);
	}

	/**
	 * Returns this class's own mCardId field.
	 */
	public long getCardId() {
		return mCardId;
	}
	
}
