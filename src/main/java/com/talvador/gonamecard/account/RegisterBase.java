/*
 * Holds the context and the failure listener that every registration needs, and defines the result
 * a subclass builds from the server's reply.
 */
package com.talvador.gonamecard.account;

import android.content.Context;

import com.talvador.net.ResponseListener;

/**
 * 注册基类。getRegisterResult blocks, so it runs off the main thread; a network failure goes to
 * the listener and gives null.
 */
public abstract class RegisterBase {
	protected final Context context;
	protected final ResponseListener listener;

	protected RegisterBase(Context context, ResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public abstract RegisterResult getRegisterResult();

	/**
	 * 注册结果
	 */
	public static class RegisterResult {
		/**
		 * In RegisterPassport this is true exactly when the reply carried account info.
		 */
		public boolean mIsSuccess;
		/** On success the GG id of the new account. */
		public String mGGInfo;
		/** The server's "code:text" message. */
		public String mMsg;
	}
}
