package com.talvador.gonamecard.account;

/**
 * 注册结果
 */
public class RegisterBase$RegisterResult {
	public boolean mIsSuccess;
	/** On success the GG id of the new account. */
	public String mGGInfo;
	/** The server's "code:text" message. */
	public String mMsg;
}
