package com.talvador.net;

/**
 * 名片夹消息
 */
public class NamecardMsg {

	// 类别--消息 or 回复
	public int mType = 0;
	// 消息id
	public String mMsgId = null;
	// 时间
	public long mTimestamp = 0;
	// 消息内容pushMessage
	// 消息内容filelist
	public String mContent = null;
}
