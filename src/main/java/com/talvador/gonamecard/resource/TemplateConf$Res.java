package com.talvador.gonamecard.resource;

/**
 * Built by TemplateConf.addRes; owner is the config it was added to.
 */
public class TemplateConf$Res
{
	final TemplateConf owner;
	public int mResType;
	public int mId;
	public String mResName;

	public TemplateConf$Res(TemplateConf owner, int resType, int id, String resName)
	{
		this.owner = owner;
		this.mResType = resType;
		this.mId = id;
		this.mResName = resName;
	}
}
