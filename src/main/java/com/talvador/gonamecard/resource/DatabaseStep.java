/*
 * Base for a step run against a SQLiteDatabase, reporting success as a boolean.
 */
package com.talvador.gonamecard.resource;

import android.database.sqlite.SQLiteDatabase;

abstract class DatabaseStep {

	final DatabaseHelper databaseHelper;

	DatabaseStep(DatabaseHelper helper) {
		this.databaseHelper = helper;
	}

	abstract boolean apply(SQLiteDatabase database);
}
