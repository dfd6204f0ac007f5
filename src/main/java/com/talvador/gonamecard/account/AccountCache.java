/*
 * Static helpers over one preference file that holds the signed-in account and its card domain.
 * saveAccount writes all account fields in one commit, and getAccount and getDomain rebuild
 * objects from the file. clearAccout empties the whole file, domain included. loginToServer and
 * getDomainFromNet send CardHttp requests whose listeners handle the replies. The two broadcasts
 * are the actions MyCardActionReceiver listens for.
 */
package com.talvador.gonamecard.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvador.net.CardHttp;

/**
 * The signed-in account and its card domain, kept in their own preference file. An account is
 * signed in from saveAccount until clearAccout. Saving an account broadcasts
 * "Action_Login_Success"; clearing it broadcasts "Action_Login_Out".
 */
public class AccountCache {

	private static final String ACCOUNT_PREFERENCE_FILE = "GONAMECARD_ACCOUNT";

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_ACCOUNT_NAME = "account_name";
	private static final String KEY_ACCOUNT_TYPE = "account_type";
	private static final String KEY_GGID = "ggid";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_HEAD_ICON = "head_icon";
	private static final String KEY_DOMAIN = "domain";
	private static final String KEY_DEFAULT_DOMAIN = "default_domain";

	/**
	 * Looked up again on every call, which is why every helper takes a context.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(ACCOUNT_PREFERENCE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Never null: without a saved account every field keeps its default (null, type 0).
	 */
	public static GoNamecardAccount getAccount(Context context) {
		SharedPreferences sp = getPreferences(context);
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccount = sp.getString(KEY_ACCOUNT, null);
		account.mAccountName = sp.getString(KEY_ACCOUNT_NAME, null);
		account.mAccountType = sp.getInt(KEY_ACCOUNT_TYPE, 0);
		account.mGGId = sp.getString(KEY_GGID, null);
		account.mPassword = sp.getString(KEY_PASSWORD, null);
		account.mHeadIcon = sp.getString(KEY_HEAD_ICON, null);
		return account;
	}

	public static void saveAccount(Context context, GoNamecardAccount account) {
		// All fields go through one editor and one commit, and the broadcast is sent only after
		// commit returns.
		getPreferences(context).edit()
				.putString(KEY_ACCOUNT, account.mAccount)
				.putString(KEY_ACCOUNT_NAME, account.mAccountName)
				.putInt(KEY_ACCOUNT_TYPE, account.mAccountType)
				.putString(KEY_GGID, account.mGGId)
				.putString(KEY_PASSWORD, account.mPassword)
				.putString(KEY_HEAD_ICON, account.mHeadIcon)
				.commit();
		context.sendBroadcast(new Intent("Action_Login_Success"));
	}

	public static boolean isExistAccount(Context context) {
		// The type key is always written by putInt, so an account saved with null strings still
		// counts as signed in. Only clearAccout removes the key.
		return getPreferences(context).contains(KEY_ACCOUNT_TYPE);
	}

	/**
	 * 注销：清除账号及其网址
	 */
	public static void clearAccout(Context context) {
		// clear also removes the domain keys, so isExistDomain is false after logout.
		getPreferences(context).edit().clear().commit();
		context.sendBroadcast(new Intent("Action_Login_Out"));
	}

	/**
	 * 快速登录：把保存的账号登录到名片服务器，结果由AccountSyncListener处理。没有账号时不做任何事。
	 */
	public static void loginToServer(Context context) {
		if (!isExistAccount(context)) {
			return;
		}
		// The reply is handled by an AccountSyncListener built with the same context.
		new CardHttp(context, new AccountSyncListener(context)).login();
	}

	/**
	 * Never null: without a saved domain mDomain is "".
	 */
	public static CardDomain getDomain(Context context) {
		SharedPreferences sp = getPreferences(context);
		CardDomain domain = new CardDomain();
		domain.mDomain = sp.getString(KEY_DOMAIN, "");
		domain.mIsDefaultDomain = sp.getBoolean(KEY_DEFAULT_DOMAIN, false);
		return domain;
	}

	public static void saveDomain(Context context, CardDomain domain) {
		getPreferences(context).edit()
				.putString(KEY_DOMAIN, domain.mDomain)
				.putBoolean(KEY_DEFAULT_DOMAIN, domain.mIsDefaultDomain)
				.commit();
	}

	public static boolean isExistDomain(Context context) {
		return getPreferences(context).contains(KEY_DOMAIN);
	}

	/**
	 * 从服务器获取网址，结果由DomainSyncListener保存并广播
	 */
	public static void getDomainFromNet(Context context) {
		new CardHttp(context, new DomainSyncListener(context)).getDomain();
	}

	/**
	 * 每个ggid都有一个自己的前缀: the GG id followed by "_", or null without one.
	 */
	public static String getGGIdSavePrefix(Context context) {
		String ggid = getPreferences(context).getString(KEY_GGID, null);
		// Example: GG id 42 gives "42_". The result is null whenever no GG id is stored, including
		// after clearAccout.
		return ggid == null ? null : ggid + "_";
	}
}
