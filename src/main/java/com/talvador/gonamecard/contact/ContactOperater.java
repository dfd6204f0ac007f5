package com.talvador.gonamecard.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.data.ContactInfo;
import com.talvador.gonamecard.util.Util;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every query below appends "1=0) UNION ... FROM view_data WHERE (" to its selection. This relies
 * on the provider wrapping the selection in parentheses: "1=0)" empties the provider's own SELECT,
 * the UNION supplies these columns, and the provider's closing parenthesis closes the trailing
 * "(".
 */
public class ContactOperater {
	private static final String[] CONTACT_PROJECTION = { Data.CONTACT_ID,
			Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.IS_PRIMARY,
			Data.DATA15, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE };
	private static final String[] PHOTO_PROJECTION = { Data.MIMETYPE,
			Data.DATA15, Data.PHOTO_ID };
	private static ContactOperater instance = null;
	private boolean mSortKeyEnabled = true;

	private Context mContext;
	private ContentResolver mResolver;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 */
	public ContactOperater(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null!");
		}
		mContext = context;
		mResolver = mContext.getContentResolver();
		// This overrides the field initialiser. Queries made through this constructor leave out
		// the sort-key column and take the Hanzi2Pinyin path instead.
		mSortKeyEnabled = false;
	}

	/**
	 * 查询号码，通过参数区分查询某类型号码或排除某类型号码
	 * 
	 * @param contactId
	 *            联系人ID
	 * @param phoneType
	 *            电话类型
	 * @param excludeType
	 *            是否是排除电话类型。true：排除电话类型的号码；false：为获取电话类型号码
	 * @return 当excludeType=true时返回所有非该类型号码；否则返回所有该类型号码
	 */
	private String[] queryPhoneNumbers(long contactId, int phoneType,
			boolean excludeType) {
		String select = null;
		if (!excludeType) {
			// DATA2 is compared with the type as a quoted string, such as '2'. Column affinity in
			// SQLite lets it match an integer column.
			select = "contact_id=" + contactId + " AND " + Data.MIMETYPE
					+ "='" + Phone.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1
					+ " IS NOT NULL " + " AND " + Data.DATA2 + "= '"
					+ phoneType + "'";
		}
		else {
			select = "contact_id=" + contactId + " AND " + Data.MIMETYPE
					+ "='" + Phone.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1
					+ " IS NOT NULL " + " AND " + Data.DATA2 + "!= '"
					+ phoneType + "'";
		}

		// The UNION branch must list exactly as many columns as the projection passed to query(),
		// here four. The sort order given to query() then applies to the whole compound result.
		select = "1=0) UNION ALL SELECT DISTINCT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + ", " + Data.DATA2 + " FROM view_data WHERE (" + select;

		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2 }, select,
					null, Data.CONTACT_ID);
		}
		catch (Exception e) {

			// The first "(" is the one after WHERE, so this recovers the plain selection for a
			// provider that rejects the UNION form.
			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2 }, select,
					null, Data.CONTACT_ID);
		}
		String[] number = null;
		if (null != cursor) {
			int n = cursor.getCount();

			// An empty result gives null, never an empty array.
			if (n == 0) {
				cursor.close();
				cursor = null;
			}
			else {
				number = new String[n];
				cursor.moveToFirst();
				// The array is filled from the end, so cursor order is reversed. Rows A, B, C give
				// {C, B, A}.
				do {
					number[n - 1] = cursor.getString(2);
					n -= 1;
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return number;
	}

	/**
	 * 获取联系人操作器实例
	 * 
	 * @param context
	 *            上下文对象
	 */
	public static ContactOperater getInstance(Context context) {
		// Not synchronized. Only the first caller's context is kept; contexts passed later are
		// ignored.
		if (instance == null) {
			instance = new ContactOperater(context);
		}

		return instance;
	}

	/**
	 * 获取所有联系人ID
	 */
	public int[] getAllContactId() {
		String select = "1";

		// UNION plus DISTINCT keeps one row per contact id from view_contacts.
		select = "1=0) UNION SELECT DISTINCT " + Data._ID + " FROM view_contacts WHERE (" + select;

		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI,
					new String[] { Data._ID }, select, null, Data._ID);
		} catch (Exception e) {

			// This fallback reads _ID from the Contacts table with no UNION.
			cursor = mResolver.query(Contacts.CONTENT_URI,
					new String[] { Contacts._ID },
					"1", null, Contacts._ID);
		}
		int[] contactIds = null;
		if (null != cursor) {
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			} else {
				cursor.moveToFirst();
				contactIds = new int[cursor.getCount()];
				int i = 0;
				do {
					// getInt truncates each id to int.
					contactIds[i] = cursor.getInt(0);
					i++;
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return contactIds;
	}

	/**
	 * 根据联系人ID查询联系人信息，主要联系人姓名、头像、号码、邮箱
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return 查询到的联系人信息
	 */
	public ContactInfo getContactInfo(long contactId) {
		ContactInfo info = null;
		
		String select = Data.CONTACT_ID + "=" + contactId + " AND" + " ("
		+ Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE
		+ "' OR " + Data.MIMETYPE + "='";
		select +=  StructuredName.CONTENT_ITEM_TYPE
		+ "' OR " + Data.MIMETYPE + "='"
		+ Email.CONTENT_ITEM_TYPE + "')";
		String[] procetion = null;
		if (mSortKeyEnabled) {
			// Both branches must keep the UNION column list equal to procetion, column for column.
			// The reads below use indexes 0 to 5.
			select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + ", " + Data.DATA2 + ", " + Data.IS_PRIMARY + ", " + Data.PHOTO_ID + ", " + Phone.SORT_KEY_PRIMARY + " FROM view_data WHERE (" + select;
			procetion = new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.IS_PRIMARY, Data.PHOTO_ID, Phone.SORT_KEY_PRIMARY };
		}
		else {
			select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + ", " + Data.DATA2 + ", " + Data.IS_PRIMARY + ", " + Data.PHOTO_ID + " FROM view_data WHERE (" + select;
			procetion = new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.IS_PRIMARY, Data.PHOTO_ID };
		}
		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, procetion, select, null, Data.CONTACT_ID);
		}
		catch (Exception e) {
			// Strips the UNION prefix. The "(" in " AND (" comes later, so the first "(" is still
			// the one after WHERE.
			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, procetion, select, null, Data.CONTACT_ID);
		}
		if (null == cursor) {
			return null;
		}
		
		try {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
		}
		catch (Exception e) {
			cursor.close();
			return null;
		}

		if (!mSortKeyEnabled) {
			// Called only for its side effect. The returned instance is not kept.
			Hanzi2Pinyin.getInstance(mContext, R.raw.duoyin);
		}
		info = new ContactInfo();
		do {
			int id = cursor.getInt(0);

			if (id > 0) {
				info.mContactId = id;
				String type = cursor.getString(1);
				if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
					info.addPhone(cursor.getInt(3), cursor.getString(2), cursor.getInt(4) == 1);
				}
				else if (type.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					info.mName = cursor.getString(2);
					// Index 5 is PHOTO_ID, taken from the name row.
					info.mHeadIconId = cursor.getInt(5);
				}
				else if (type.equals(Email.CONTENT_ITEM_TYPE)) {
					info.addEmail(cursor.getString(2));
				}
			}
		} while (cursor.moveToNext());

		cursor.close();
		// 如果无号码且无邮箱不显示
		if (info != null) {
			// A contact with neither phone nor email is dropped (null). Otherwise a missing name
			// falls back to the first phone, then to the first email.
			if ((info.mPhoneDatas == null || info.mPhoneDatas.size() == 0) && (info.mEmails == null || info.mEmails.size() == 0)) {
				info = null;
			}
			else if (info.mName == null) {
				String phone = (info.mPhoneDatas != null && info.mPhoneDatas.size() > 0) ? info.mPhoneDatas.get(0).mNumber : null;
				String email = (info.mEmails != null && info.mEmails.size() > 0) ? info.mEmails.get(0) : null;

				info.mName = (phone != null ? phone : (email != null ? email : null));
			}
		}
		return info;
	}

	/**
	 * 获取所有的联系人信息
	 * 
	 * @param contactList
	 *            接收查询到的所有联系人信息
	 */
	public void getContactInfos(ArrayList contactList) {
		if (contactList == null) {
			contactList = new ArrayList();
		}
		String select = null;

		String projection[] = null;
		if (mSortKeyEnabled) {
			// No closing parenthesis here. The provider's own ")" closes the "(" opened after
			// WHERE.
			select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + ", " + Data.DATA2 + ", " + Data.IS_PRIMARY + ", " + Data.PHOTO_ID + ", " + Phone.SORT_KEY_PRIMARY + " FROM view_data WHERE (" + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE
					+ "' OR " + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'";
			projection = new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.IS_PRIMARY, Data.PHOTO_ID, Phone.SORT_KEY_PRIMARY };
		}
		else {
			select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + ", " + Data.DATA2 + ", " + Data.IS_PRIMARY + ", " + Data.PHOTO_ID + " FROM view_data WHERE (" + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE
					+ "' OR " + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'";
			projection = new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.IS_PRIMARY, Data.PHOTO_ID };
		}

		Cursor cursor = null;
		try {
			// Rows come back ordered by contact id. The grouping loop below depends on all rows of
			// one contact being adjacent.
			cursor = mResolver.query(Data.CONTENT_URI, projection, select, null, Data.CONTACT_ID);
		}
		catch (Exception e) {
			// Rebuilt by hand because this selection has no leading "(" that a substring could
			// strip.
			select = Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'";
			cursor = mResolver.query(Data.CONTENT_URI, projection, select, null, Data.CONTACT_ID);
		}

		if (null == cursor) {
			return;
		}
		else if (cursor.getCount() == 0) {
			cursor.close();
			return;
		}
		try {
			cursor.moveToFirst();
		} catch (Exception e) {
			cursor.close();
			return;
		}

		int thisid = -1;
		ContactInfo info = null;
		
		do {
			int id = cursor.getInt(0);

			if (id > 0) {
				// A new id closes the previous contact. It is removed again if it has no phone and
				// no email, or else given a fallback name.
				if (id != thisid) {
					if (info != null) {
						if ((info.mPhoneDatas == null || info.mPhoneDatas.size() == 0) && (info.mEmails == null || info.mEmails.size() == 0)) {
							contactList.remove(info);
						}
						else if (info.mName == null) {
							String phone = (info.mPhoneDatas != null && info.mPhoneDatas.size() > 0) ? info.mPhoneDatas.get(0).mNumber : null;
							String email = (info.mEmails != null && info.mEmails.size() > 0) ? info.mEmails.get(0) : null;

							info.mName = (phone != null ? phone : (email != null ? email : null));
						}
					}
					info = new ContactInfo();
					info.mContactId = id;
					// 系统联系人名片类型
					info.mCardType = 4100;
					// Added before its rows are read. It may be removed when the next contact id
					// starts, or after the loop ends.
					contactList.add(info);
					thisid = id;
				}
				String type = cursor.getString(1);
				if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
					String value = cursor.getString(2);
					if (value != null)
						info.addPhone(cursor.getInt(3), value, cursor.getInt(4) == 1);
					if (info.mName == null) {
						// A phone row seen before the name row sets a provisional name. A later
						// StructuredName row overwrites it.
						info.mName = value;
					}
				}
				else if (type.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					info.mName = cursor.getString(2);
					info.mHeadIconId = cursor.getInt(5);
				}
				else if (type.equals(Email.CONTENT_ITEM_TYPE)) {
					info.addEmail(cursor.getString(2));
				}
			}
		} while (cursor.moveToNext());

		// The last contact never meets a new id, so it is finalised here.
		if (info != null) {
			if ((info.mPhoneDatas == null || info.mPhoneDatas.size() == 0) && (info.mEmails == null || info.mEmails.size() == 0)) {
				contactList.remove(info);
			} else if (info.mName == null) {
				String phone = (info.mPhoneDatas != null && info.mPhoneDatas.size() > 0) ? info.mPhoneDatas.get(0).mNumber : null;
				String email = (info.mEmails != null && info.mEmails.size() > 0) ? info.mEmails.get(0) : null;

				info.mName = (phone != null ? phone : (email != null ? email : null));
			}
		}
		cursor.close();
	}

	/**
	 * 根据联系人头像ID获取头像数据，如没有设置头像返回null
	 * 
	 * @param photoId
	 *            头像数据ID
	 * @return 头像byte数组，如果没有设置头像返回null
	 */
	public byte[] getContactPhotoByte(long photoId) {
		String select = Data.PHOTO_ID + "=" + photoId + " AND " + Data.MIMETYPE + "='" + Photo.CONTENT_ITEM_TYPE + "'";

		select = "1=0) UNION ALL SELECT " + Data.MIMETYPE + ", " +  Data.DATA15 + ", " + Data.PHOTO_ID + " FROM view_data WHERE (" + select;

		Cursor cursor = null;
		try {
			// Only the first matching row's DATA15 blob is returned.
			cursor = mResolver.query(Data.CONTENT_URI, PHOTO_PROJECTION, select, null, null);
		}
		catch (Exception e) {
			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, PHOTO_PROJECTION, select, null, null);
		}

		byte[] photoByte = null;

		if (null != cursor) {
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			}
			else {
				cursor.moveToFirst();
				photoByte = cursor.getBlob(1);
				cursor.close();
			}
		}
		return photoByte;
	}

	/**
	 * 根据联系人ID并且是头像类型查询数据，如没有设置头像返回null
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return 头像byte数组，如果没有设置头像返回null
	 */
	public byte[] getPhotoBytes(int contactId) {
		String select = Data.CONTACT_ID + "=" + contactId + " AND " + Data.MIMETYPE + "='" + Photo.CONTENT_ITEM_TYPE + "'";

		select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA15 + " FROM view_data WHERE (" + select;

		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA15 }, select, null, Data.CONTACT_ID);
		} catch (Exception e) {
			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA15 }, select, null, Data.CONTACT_ID);
		}

		byte[] photoByte = null;

		if (null == cursor) {
			return photoByte;
		}
		else if (cursor.getCount() == 0) {
			cursor.close();
			return photoByte;
		}

		cursor.moveToFirst();
		// Index 2 is DATA15 in this projection. If several photo rows match, the first row wins.
		photoByte = cursor.getBlob(2);
		cursor.close();

		return photoByte;
	}

	/**
	 * 检查当前系统联系人ID是否存在
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return true:存在当前联系人数据； false：不存在当前联系人数据
	 */
	public boolean isContactId(long contactId) {
		String select = Data._ID + "=" + contactId;

		// Checks against view_contacts ids, not data row ids.
		select = "1=0) UNION SELECT DISTINCT " + Data._ID + " FROM view_contacts WHERE (" + select;

		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] {Data._ID}, select, null, Data._ID);
		} catch (Exception e) {

			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data._ID }, select, null, Data._ID);
		}
		
		boolean is = false;

		if (null != cursor) {
			is = cursor.getCount() > 0;
			cursor.close();
		}

		return is;
	}

	/**
	 * 查询当前联系人可执行操作
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return 当前联系人可执行操作
	 */
	public int[] queryAction(long contactId) {
		String select = Data.CONTACT_ID + "=" + contactId + " AND (" + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "')";

		// UNION with DISTINCT gives at most one row per mimetype. A contact with several numbers
		// still adds 4097 and 4098 only once.
		select = "1=0) UNION SELECT DISTINCT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + " FROM view_data WHERE (" + select;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE }, select, null, Data.CONTACT_ID);
		} catch (Exception e) {

			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE }, select, null, Data.CONTACT_ID);
		}

		if (null != cursor) {
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			}
			else {
				ArrayList<Integer> list = new ArrayList<Integer>();
				cursor.moveToFirst();
				do {
					String type = cursor.getString(1);

					if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
						// 电话号码对应的两种操作
						list.add(4097);
						list.add(4098);
					}
					else if (type.equals(Email.CONTENT_ITEM_TYPE)) {
						// 邮箱对应的操作
						list.add(4101);
					}

				} while (cursor.moveToNext());

				cursor.close();

				int n = list.size();

				int[] action = null;
				if (n > 0) {
					action = new int[n];
					// Filled from the end. A list of {4097, 4098, 4101} becomes {4101, 4098,
					// 4097}.
					Iterator<Integer> iter = list.iterator();
					while (iter.hasNext()) {
						n -= 1;
						action[n] = iter.next();
					}

				}
				list.clear();

				return action;
			}
		}
		// No phone or email rows gives null, never an empty array.
		return null;
	}

	/**
	 * 获取联系人所有电话号码
	 * 
	 * @param contactId
	 *            联系人ID
	 * 
	 * @return 所有电话号码或者null
	 */
	public String[] queryAllPhones(long contactId) {
		// Mobiles come first, then all other phone types, each in the reversed order that
		// queryPhoneNumbers returns.
		String[] mobiles = queryMobile(contactId);
		String[] landlines = queryLandline(contactId);

		ArrayList<String> list = new ArrayList<String>();
		if (mobiles != null && mobiles.length > 0) {
			for (String number : mobiles) {
				list.add(number);
			}
		}

		if (landlines != null && landlines.length > 0) {
			for (String number : landlines) {
				list.add(number);
			}
		}

		// Null, not an empty array, when the contact has no numbers.
		if (list.size() == 0) {
			return null;
		}

		return Util.ListToArray(list);
	}

	/**
	 * 获取联系人所有Email
	 * 
	 * @param contactId
	 *            联系人ID
	 * 
	 * @return 邮箱或者null
	 */
	public String[] queryEmail(long contactId) {
		String select = Data.CONTACT_ID + "=" + contactId + " AND " + Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'";

		select = "1=0) UNION ALL SELECT DISTINCT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + " FROM view_data WHERE (" + select;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, select, null, Data.CONTACT_ID);
		} catch (Exception e) {

			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, select, null, Data.CONTACT_ID);
		}
		// 所有邮箱地址
		String[] email = null;
		if (null != cursor) {
			int n = cursor.getCount();

			if (n == 0) {
				cursor.close();
				cursor = null;
			}
			else {
				email = new String[n];
				// 逆序查询
				cursor.moveToFirst();
				do {
					// Same reverse fill as queryPhoneNumbers, so the last row comes first.
					email[n - 1] = cursor.getString(2);
					n -= 1;
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return email;
	}

	/**
	 * 获取联系人所有非手机号码
	 * 
	 * @param contactId
	 *            联系人ID
	 * 
	 * @return 所有非手机号码或者null
	 */
	public String[] queryLandline(long contactId) {
		// "Landline" here means every phone type except TYPE_MOBILE.
		return queryPhoneNumbers(contactId, Phone.TYPE_MOBILE, true);
	}

	/**
	 * 获取联系人所有手机号码
	 * 
	 * @param contactId
	 *            联系人ID
	 * 
	 * @return 手机号码或者null
	 */
	public String[] queryMobile(long contactId) {
		return queryPhoneNumbers(contactId, Phone.TYPE_MOBILE, false);
	}

	/**
	 * 获取联系人姓名信息
	 * 
	 * @param contactId
	 *            联系人ID
	 * 
	 * @return 联系人姓名
	 */
	public String queryName(long contactId) {
		String select = Data.CONTACT_ID + "=" + contactId + " AND " + Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "'";

		select = "1=0) UNION ALL SELECT " + Data.CONTACT_ID + ", " + Data.MIMETYPE + ", " + Data.DATA1 + " FROM view_data WHERE (" + select;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, select, null, Data.CONTACT_ID);
		} catch (Exception e) {
			select = select.substring(select.indexOf("(") + 1);
			cursor = mResolver.query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, select, null, Data.CONTACT_ID);
		}
		// 联系人姓名
		String name = null;
		if (null != cursor) {
			int n = cursor.getCount();

			if (n == 0) {
				cursor.close();
				cursor = null;
			}
			else {
				cursor.moveToFirst();
				// Only the first StructuredName row is read.
				name = cursor.getString(2);
				cursor.close();
			}
		}
		return name;
	}
}
