package com.talvador.gonamecard.resource;

import android.provider.BaseColumns;

	public interface DatabaseHelper$DataTable extends BaseColumns {
		String CARD_ID = "card_id";
		/**
		 * mimetype is an INTEGER column, so it pairs with mimetypes.value, not the mimetype text.
		 * data1 to data6 are free-form text slots.
		 */
		String CREATETABLE = "CREATE TABLE data (_id INTEGER PRIMARY KEY,"
				+ "card_id LONG NOT NULL," + "mimetype INTEGER NOT NULL,"
				+ "isprivate INTEGER NOT NULL " + "DEFAULT "
				+ "0" + "," + "data1 TEXT," + "data2 TEXT,"
				+ "data3 TEXT," + "data4 TEXT," + "data5 TEXT," + "data6 TEXT,"
				+ "FOREIGN KEY (card_id) REFERENCES card" + "("
				+ "card_id) ON DELETE CASCADE" + " )";
		String DATA1 = "data1";
		String DATA2 = "data2";
		String DATA3 = "data3";
		String DATA4 = "data4";
		String DATA5 = "data5";
		String DATA6 = "data6";
		String ISPRIVATE = "isprivate";
		String MIMETYPE = "mimetype";
		String TABLENAME = "data";
	}
