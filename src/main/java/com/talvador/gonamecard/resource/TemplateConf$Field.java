package com.talvador.gonamecard.resource;

import android.widget.EditText;

import com.talvador.gonamecard.ui.SocialElement;

/**
 * Built by TemplateConf.addField. mSocialType stays null with the four-argument constructor, and
 * neither constructor sets mEditText.
 */
public class TemplateConf$Field
{
	public EditText mEditText;
	final TemplateConf owner;
	public int mType;
	public String mValue;
	public int mId;
	public SocialElement.SocialType mSocialType;

	public TemplateConf$Field(TemplateConf owner, int type, String value, int id)
	{
		this.owner = owner;
		this.mType = type;
		this.mValue = value;
		this.mId = id;
	}

	public TemplateConf$Field(TemplateConf owner, int type, String value, int id,
			SocialElement.SocialType socialType)
	{
		this.owner = owner;
		this.mType = type;
		this.mValue = value;
		this.mId = id;
		this.mSocialType = socialType;
	}
}
