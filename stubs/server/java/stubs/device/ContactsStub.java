/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host (Robolectric) lacks.
 * One SQLite table view_data holds a row per data item (name, phone, e-mail); view_contacts lists the contact ids.
 * A query runs the way the platform provider builds it: SELECT <projection> FROM view_data WHERE (<selection>)
 * ORDER BY <sortOrder>, so the app's selections read the same rows here as on a phone.
 * Register it in a test with Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY).
 */
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE view_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 INTEGER, is_primary INTEGER DEFAULT 0, photo_id INTEGER, data15 BLOB)");
		db.execSQL("CREATE VIEW view_contacts AS SELECT DISTINCT contact_id AS _id FROM view_data");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String where = selection == null || selection.isEmpty() ? "1" : selection;
		String table = "view_data";
		// Only phone rows are filtered by mimetype here. The platform provider also limits
		// /data/emails to e-mail rows and an id path to that one row, which this stub ignores.
		if (uri.getPath().startsWith("/data/phones")) {
			where = "mimetype=?) AND (" + where;
			String[] withType = new String[args == null ? 1 : args.length + 1];
			withType[0] = Phone.CONTENT_ITEM_TYPE;
			if (args != null) {
				System.arraycopy(args, 0, withType, 1, args.length);
			}
			args = withType;
		} else if (uri.getPath().startsWith("/contacts")) {
			table = "view_contacts";
		}
		String columns = projection == null ? "*" : String.join(", ", projection);
		return db.rawQuery("SELECT " + columns + " FROM " + table + " WHERE (" + where + ")"
				+ (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("view_data", null, values);
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete("view_data", selection, args);
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// No change notice is sent here, unlike insert and delete in this stub and unlike the
		// platform provider.
		return db.update("view_data", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** adds a contact with a display name, mobile numbers and e-mail addresses (null or "" leaves one out) */
	public static void addContact(Context context, long contactId, String name, String[] phones, String[] emails) {
		add(context, contactId, StructuredName.CONTENT_ITEM_TYPE, name, 0);
		for (String phone : phones) add(context, contactId, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
		for (String email : emails) add(context, contactId, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);
	}

	private static void add(Context context, long contactId, String mimeType, String value, int type) {
		if (value == null || value.isEmpty()) return;
		ContentValues v = new ContentValues();
		v.put("contact_id", contactId);
		v.put("mimetype", mimeType);
		v.put("data1", value);
		v.put("data2", type);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}
}
