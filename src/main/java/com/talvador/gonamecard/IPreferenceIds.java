/*
 * Collects shared string constants, namely a preference file name and a set of key strings.
 * HelpActivity reads FIRST_START as a boolean Intent extra to decide whether to run full-screen
 * without controls.
 */
package com.talvador.gonamecard;

public interface IPreferenceIds {

	String GONAMECARD_PREFERENCE_FILE = "GONAMECARD_PREFERENCE";

	String KEY_KEEP_NOTICE = "Key_Keep_Notice";
	String HAS_SETTED_LABEL = "HAS_SETTED_LABEL_";
	String FIRST_IN_WAP = "FIRST_IN_WAP";
	String LOGIN_ACCOUNT_SAVE = "Login_Account_Save";
	String KEY_FIRST_SET_PUBLIC = "KEY_FIRST_SET_PUBLIC";

	/*
	 * 首次启动标志
	 */
	String FIRST_START = "FIRST_START";
	String FIRST_IN_RM = "FIRST_IN_RM";
	String FIRST_DIY = "FIRST_DIY";

	String KEY_USER_ALLOW_SCANNING_CONTACTS_BOOK = "allow_to_scan_contacts";
	String IMPORT_CONTACT = "IMPORT_CONTACT";
	String SHOW_SHARE_PROMPT = "SHOW_SHARE_PROMPT";
}
