/*
 * Database step whose apply hands the database straight to
 * DatabaseHelper.insertPostcodeAndCompanyMimetypes and returns that call's boolean unchanged.
 */
package com.talvador.gonamecard.resource;

import android.database.sqlite.SQLiteDatabase;

class HelperDatabaseStep extends DatabaseStep {

	final DatabaseHelper helper;

	HelperDatabaseStep(DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}

	@Override
	boolean apply(SQLiteDatabase database) {
		return helper.insertPostcodeAndCompanyMimetypes(database);
	}
}
