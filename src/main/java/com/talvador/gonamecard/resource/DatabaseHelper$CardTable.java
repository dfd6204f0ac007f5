package com.talvador.gonamecard.resource;

import android.provider.BaseColumns;

	public interface DatabaseHelper$CardTable extends BaseColumns {
		String ACCOUNT_GGID = "account_ggid";
		String ACCOUNT_NAME = "account_name";
		String ACCOUNT_TYPE = "account_type";
		String CARD_ID = "card_id";
		String CARD_TYPE = "card_type";
		/**
		 * card_id must stay UNIQUE because data.card_id references it. The ON DELETE CASCADE there
		 * only acts when SQLite foreign-key enforcement is on.
		 */
		String CREATETABLE = "CREATE TABLE card (_id INTEGER PRIMARY KEY," + "card_id LONG NOT NULL UNIQUE,"
				+ "card_type INTEGER NOT NULL DEFAULT '"
				+ "4099" + "'," + "version INTEGER NOT NULL,"
				+ "account_type INTEGER," + "account_name TEXT,"
				+ "account_ggid TEXT," + "isfavorites TEXT DEFAULT '0',"
				+ "name TEXT," + "spellFamilyName TEXT" + ")";
		String ISFAVORITES = "isfavorites";
		String NAME = "name";
		String SPELLFAMILYNAME = "spellFamilyName";
		String TABLENAME = "card";
		String VERSION = "version";
	}
