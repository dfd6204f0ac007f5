/*
 * Lazily created singleton wrapper around one SharedPreferences file. Callers bind it once through
 * setPreference, then read and write typed values through it. isValied reports whether binding has
 * happened.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the preference file GONAMECARD_PREFERENCE. setPreference binds it to a
 * context; until then reads give the default and writes are dropped. Every write is committed at
 * once.
 */
public class PreferenceManage {

	private static PreferenceManage instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PreferenceManage getInstance() {
		if (instance == null) {
			instance = new PreferenceManage();
		}
		return instance;
	}

	private Context context = null;
	private SharedPreferences preferences = null;

	private PreferenceManage() {
	}

	public synchronized void setPreference(Context context) {
		if (context != null) {
			// The application context is kept instead of the given one, so this static does not
			// hold an activity alive. A null context leaves any earlier binding as it was.
			this.context = context.getApplicationContext();
			preferences = this.context.getSharedPreferences(
					IPreferenceIds.GONAMECARD_PREFERENCE_FILE, Context.MODE_PRIVATE);
		}
	}

	public boolean isValied() {
		return preferences != null;
	}

	/**
	 * The application context bound by setPreference, or null.
	 */
	public Context getContext() {
		return context;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences == null ? defValue : preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		if (preferences != null) {
			// commit writes synchronously, so each put blocks the calling thread until the disk
			// write finishes.
			preferences.edit().putBoolean(key, value).commit();
		}
	}

	public String getString(String key, String defValue) {
		return preferences == null ? defValue : preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		if (preferences != null) {
			preferences.edit().putString(key, value).commit();
		}
	}

	public long getLong(String key, long defValue) {
		return preferences == null ? defValue : preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		if (preferences != null) {
			preferences.edit().putLong(key, value).commit();
		}
	}
}
