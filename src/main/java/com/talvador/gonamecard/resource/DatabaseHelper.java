/*
 * Keeps one process-wide SQLite connection to the name-card database and offers guarded insert,
 * update, delete, query and transaction calls on it. getInstance builds the helper on first use,
 * or again when the held connection has been closed. The constructor opens the writable database
 * at once, which makes SQLiteOpenHelper run onCreate for a new file or onUpgrade for an older
 * schema version. onCreate builds the card, mimetypes and data tables and seeds the mimetype rows,
 * while onUpgrade walks a list of step objects from the old version to the current one. When the
 * connection is closed or a call fails, each wrapper returns a neutral value instead of throwing.
 */
package com.talvador.gonamecard.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Shared singleton, replaced by getInstance whenever its connection is no longer open.
	 */
	private static DatabaseHelper instance;
	private SQLiteDatabase database;
	/**
	 * One builder reused by every query call, which repoints its table before each use.
	 */
	SQLiteQueryBuilder queryBuilder = null;

	private DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		queryBuilder = new SQLiteQueryBuilder();
		// Opening here rather than lazily means onCreate or onUpgrade runs during construction, so
		// a schema change is applied the first time getInstance builds a helper.
		database = getWritableDatabase();
	}

	private static final String DB_NAME = "gonamecard.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and runUpgrades
	 * then needs one step per version beyond 1.
	 */
	private static final int DB_CUR_VERSION = 2;
	private static final String TAG = "DatabaseHelper";

	/**
	 * Result of the last upgrade step that ran; onCreate resets it to true.
	 */
	private boolean upgradeOk = true;
	private static void createInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}
		instance = new DatabaseHelper(context, DB_NAME, DB_CUR_VERSION);
		Log.d(TAG, "DatabaseHelper : build");
	}

	private void insertMimetypes(SQLiteDatabase db) {
		if (null == db) {
			return ;
		}
		// Each row stores its index plus one, so this order must match the MIMETYPE_VALUE_*
		// constants: NAME at index 0 gets 1, POSTCODE at index 12 gets 13, COMPANY at index 13
		// gets 14.
		String[] mimetypes = new String[] { MimetypeTable.MIMETYPE_NAME,
				MimetypeTable.MIMETYPE_EMAIL, MimetypeTable.MIMETYPE_PHONE,
				MimetypeTable.MIMETYPE_IM, MimetypeTable.MIMETYPE_SOCIAL,
				MimetypeTable.MIMETYPE_NICKNAME, MimetypeTable.MIMETYPE_ADDRESS,
				MimetypeTable.MIMETYPE_ACTION, MimetypeTable.MIMETYPE_FAX,
				MimetypeTable.MIMETYPE_HOMEPAGE, MimetypeTable.MIMETYPE_JOBTITLE,
				MimetypeTable.MIMETYPE_TEXT, MimetypeTable.MIMETYPE_POSTCODE,
				MimetypeTable.MIMETYPE_COMPANY };
		int len = mimetypes.length;
		for (int i = 0; i < len; ++i) {
			db.execSQL("INSERT INTO " + MimetypeTable.TABLENAME + " ( "
					+ MimetypeTable.MIMETYPE + ", "
					+ MimetypeTable.MIMETYPE_VALUE + " ) VALUES " + "( '"
					+ mimetypes[i] + "', " + (i + 1) + " ) ");
		}
	}
	private void runUpgrades(SQLiteDatabase db, int currentVersion,
			int targetVersion) {
		// Step i moves the schema from version i+1 to i+2, so upgrading from 1 to 2 runs only
		// index 0, the single HelperDatabaseStep.
		int startVersion = currentVersion;
		ArrayList<DatabaseStep> steps = new ArrayList<DatabaseStep>();
		steps.add(new HelperDatabaseStep(this));

		Log.i("testUpdate", "onupgrade");
		for (int i = startVersion - 1; i < targetVersion - 1; i++) {
			DatabaseStep up = steps.get(i);
			upgradeOk = up.apply(db);
			// A failed step stops the loop, so no later step runs on a schema whose earlier step
			// did not succeed.
			if (!upgradeOk) {
				break;
			}
		}
		steps.clear();
	}

	/**
	 * Inserts the postcode and company rows with the same values, 13 and 14, that the seed list in
	 * insertMimetypes gives them. Returns true only when both INSERT statements run without
	 * SQLException.
	 */
	final boolean insertPostcodeAndCompanyMimetypes(SQLiteDatabase db) {
		String postcode = MimetypeTable.MIMETYPE_POSTCODE;
		int postcodeValue = MimetypeTable.MIMETYPE_VALUE_POSTCODE;
		String company = MimetypeTable.MIMETYPE_COMPANY;
		int companyValue = MimetypeTable.MIMETYPE_VALUE_COMPANY;
		boolean bSuccess = false;
		try {
			db.execSQL("INSERT INTO " + MimetypeTable.TABLENAME + " ( "
					+ MimetypeTable.MIMETYPE + ", "
					+ MimetypeTable.MIMETYPE_VALUE + " ) VALUES " + "( '"
					+ postcode + "', " + postcodeValue + " ) ");
			db.execSQL("INSERT INTO " + MimetypeTable.TABLENAME + " ( "
					+ MimetypeTable.MIMETYPE + ", "
					+ MimetypeTable.MIMETYPE_VALUE + " ) VALUES " + "( '"
					+ company + "', " + companyValue + " ) ");
			bSuccess = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

	public static int getDB_CUR_VERSION() {
		return DB_CUR_VERSION;
	}

	public static String getDbName() {
		return DB_NAME;
	}

	/**
	 * Synchronized so that concurrent callers share one helper. A closed connection causes a fresh
	 * helper to be built from the given context. Throws IllegalArgumentException when a build is
	 * needed and context is null.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		boolean isBuild = ((null == instance) || !instance
				.isDatabaseValied());
		if (isBuild) {
			createInstance(context);
		}
		return instance;
	}

	/**
	 * The transaction wrappers act on the shared connection and are meant to be called as
	 * beginTransaction, setTransactionSuccessful, endTransaction. Exceptions are only printed.
	 */
	public void beginTransaction() {
		if (isDatabaseValied()) {
			try {
				database.beginTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 both when no row matched and when the connection is closed or delete throws.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		int result = 0;
		if (isDatabaseValied()) {
			try {
				result = database.delete(table, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void endTransaction() {
		if (isDatabaseValied()) {
			try {
				database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * SQL errors are printed and dropped, so the caller cannot tell whether the statement ran.
	 */
	public void exec(String sql) {
		if (isDatabaseValied()) {
			try {
				database.execSQL(sql);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public long insert(String table, ContentValues values) {
		// -1 signals a closed connection. Once the connection is open, the result is what
		// SQLiteDatabase.insert returns, which is -1 on its own reported failure, or 0 if it
		// throws.
		long result = -1;
		if (isDatabaseValied()) {
			result = 0;
			try {
				result = database.insert(table, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Every wrapper checks this first, and getInstance uses it to decide on a rebuild.
	 */
	public boolean isDatabaseValied() {
		return (database != null) && database.isOpen();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		upgradeOk = true;
		// All three tables and the seed rows commit together. An SQLException skips
		// setTransactionSuccessful, so endTransaction rolls back the whole schema.
		db.beginTransaction();
		try {
			db.execSQL(CardTable.CREATETABLE);
			db.execSQL(MimetypeTable.CREATETABLE);
			db.execSQL(DataTable.CREATETABLE);
			insertMimetypes(db);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade : oldVersion = " + oldVersion + ", newVersion = "
				+ newVersion);
		runUpgrades(db, oldVersion, newVersion);
	}

	/**
	 * Shorthand for a query with no GROUP BY or HAVING.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		return query(table, columns, selection, selectionArgs, null, null,
				orderBy);
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		Cursor result = null;
		if (isDatabaseValied()) {
			// The shared builder is pointed at the requested table each time, because the previous
			// call may have used another table.
			queryBuilder.setTables(table);
			try {
				 result = queryBuilder.query(database, columns, selection, selectionArgs,
						groupBy, having, orderBy);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// null when the connection is closed or the query throws, so callers must check before
		// using the cursor.
		return result;
	}

	public void setTransactionSuccessful() {
		if (isDatabaseValied()) {
			try {
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// 0 covers no matching row, a closed connection and a thrown exception alike.
		int result = 0;
		if (isDatabaseValied()) {
			try {
				result = database.update(table, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public interface CardTable extends BaseColumns {
		String ACCOUNT_GGID = "account_ggid";
		String ACCOUNT_NAME = "account_name";
		String ACCOUNT_TYPE = "account_type";
		String CARD_ID = "card_id";
		String CARD_TYPE = "card_type";
		/**
		 * card_id is unique and is the key that data rows refer to; card_type defaults to 4099 and
		 * isfavorites to '0'.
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

	public interface DataTable extends BaseColumns {
		String CARD_ID = "card_id";
		/**
		 * Each data row belongs to one card through card_id, declared with ON DELETE CASCADE, and
		 * holds up to six text columns plus a mimetype number and a private flag defaulting to 0.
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

	public interface MimetypeTable extends BaseColumns {
		/**
		 * Maps each mimetype string to the integer seeded by insertMimetypes.
		 */
		String CREATETABLE = "CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY,"
				+ "mimetype TEXT NOT NULL," + "value INTEGER NOT NULL" + ")";
		String MIMETYPE = "mimetype";
		String MIMETYPE_ACTION = "com.talvador.gonamecard.item/action";
		String MIMETYPE_ADDRESS = "com.talvador.gonamecard.item/address";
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
		 * These numbers must agree with the order of the seed array in insertMimetypes.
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
}
