package com.talvador.gonamecard.resource;

import android.provider.BaseColumns;

	/**
	 * Neither mimetype nor value is unique, so inserting the same mimetype twice leaves two rows.
	 */
	public interface DatabaseHelper$MimetypeTable extends BaseColumns {
		String CREATETABLE = "CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY,"
				+ "mimetype TEXT NOT NULL," + "value INTEGER NOT NULL" + ")";
		String MIMETYPE = "mimetype";
		String MIMETYPE_ACTION = "com.talvador.gonamecard.item/action";
		String MIMETYPE_ADDRESS = "com.talvador.gonamecard.item/address";
		/**
		 * Common prefix of every MIMETYPE_* string below.
		 */
		String MIMETYPE_BASE = "com.talvador.gonamecard.item/";
		String MIMETYPE_COMPANY = "com.talvador.gonamecard.item/company";
		String MIMETYPE_EMAIL = "com.talvador.gonamecard.item/email";
		String MIMETYPE_FAX = "com.talvador.gonamecard.item/fax";
		String MIMETYPE_HOMEPAGE = "com.talvador.gonamecard.item/homepage";
		String MIMETYPE_IM = "com.talvador.gonamecard.item/im";
		String MIMETYPE_JOBTITLE = "com.talvador.gonamecard.item/jobtitle";
		String MIMETYPE_NAME = "com.talvador.gonamecard.item/name";
		String MIMETYPE_NICKNAME = "com.talvador.gonamecard.item/nickname";
		String MIMETYPE_PHONE = "com.talvador.gonamecard.item/phone";
		String MIMETYPE_POSTCODE = "com.talvador.gonamecard.item/postcode";
		String MIMETYPE_SOCIAL = "com.talvador.gonamecard.item/social";
		String MIMETYPE_TEXT = "com.talvador.gonamecard.item/text";
		/**
		 * Each MIMETYPE_VALUE_* must equal its position plus one in
		 * DatabaseHelper.insertMimetypes, because the seeded rows take their value from that
		 * order.
		 */
		int MIMETYPE_VALUE_ACTION = 8;
		int MIMETYPE_VALUE_ADDRESS = 7;
		String MIMETYPE_VALUE = "value";
		int MIMETYPE_VALUE_COMPANY = 14;
		int MIMETYPE_VALUE_EMAIL = 2;
		int MIMETYPE_VALUE_FAX = 9;
		int MIMETYPE_VALUE_HOMEPAGE = 10;
		int MIMETYPE_VALUE_IM = 4;
		int MIMETYPE_VALUE_JOBTITLE = 11;
		int MIMETYPE_VALUE_NAME = 1;
		int MIMETYPE_VALUE_NICKNAME = 6;
		int MIMETYPE_VALUE_PHONE = 3;
		int MIMETYPE_VALUE_POSTCODE = 13;
		int MIMETYPE_VALUE_SOCIAL = 5;
		int MIMETYPE_VALUE_TEXT = 12;
		String TABLENAME = "mimetypes";
	}
