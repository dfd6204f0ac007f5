package com.talvador.gonamecard.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 通用工具
 */
public class Util {

	/**
	 * Element type names used in the type attribute of card and template XML, and the decimal type
	 * each stands for.
	 */
	private static final String[][] TYPE_NAMES = {
			{"mobile", "201"}, {"phone", "202"}, {"address", "203"}, {"name", "204"},
			{"email", "205"}, {"fax", "206"}, {"title", "207"}, {"birthday", "209"},
			{"im", "210"}, {"homepage", "211"}, {"extrainfo", "212"}, {"text", "213"},
			{"image", "214"}, {"headicon", "215"}, {"social", "216"}, {"zipcode", "217"},
			{"company", "218"}};

	/**
	 * A new id from the current time plus a random part; never 0.
	 */
	public static long buildId() {
		Random rand = new Random();
		return System.currentTimeMillis() + rand.nextInt(10000000);
	}

	/**
	 * 外部存储根目录，不带结尾的"/"
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The temp dir lies on external storage, so it does not depend on the context, which may be
	 * null. It is created when missing.
	 */
	public static File getTempFileDir(Context context) {
		File dir = new File(getSDPath() + "/GONamecard/.temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The temp file for name. The file itself is not created, so exists() tells whether it was
	 * saved before.
	 */
	public static File getTempFile(Context context, String name) {
		return new File(getTempFileDir(context), name);
	}

	/**
	 * A fresh temp PNG file name in the temp dir.
	 */
	public static File getTempFile(Context context) {
		return getTempFile(context, buildId() + ".png");
	}

	public static void clearTempFileDir(Context context) {
		File[] files = getTempFileDir(context).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Replaces the file's contents with data; false when it cannot be written.
	 */
	public static boolean saveDataToTempFile(Context context, File file, byte[] data) {
		if (file == null || data == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] readFileData(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		byte[] buffer = new byte[4096];
		int count = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * true when the directory exists afterwards, including when it already existed.
	 */
	public static boolean MkDirs(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Parses "#aarrggbb", "#rrggbb" or "0x..." as hex (all 8 digits fit, alpha included), anything
	 * else as decimal; def when it cannot be parsed.
	 */
	public static int StringToInt(String str, int def) {
		if (str == null) {
			return def;
		}
		String t = str.trim().toLowerCase();
		try {
			if (t.startsWith("#")) {
				return (int) Long.parseLong(t.substring(1), 16);
			} else if (t.startsWith("0x")) {
				return (int) Long.parseLong(t.substring(2), 16);
			}
			return Integer.parseInt(t);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * XML type name to decimal type, or null for an unknown name.
	 */
	public static String TransStringToType(String name) {
		for (String[] pair : TYPE_NAMES) {
			if (pair[0].equals(name)) {
				return pair[1];
			}
		}
		return null;
	}

	/**
	 * Decimal type to XML type name, or null for a type without a name.
	 */
	public static String TransTypeToString(String type) {
		for (String[] pair : TYPE_NAMES) {
			if (pair[1].equals(type)) {
				return pair[0];
			}
		}
		return null;
	}

	public static byte[] BitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * null when the file cannot be decoded.
	 */
	public static Bitmap fileToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Copies a list of Strings into a new array; null for a null or empty list.
	 */
	public static String[] ListToArray(List list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (String) list.get(i);
		}
		return result;
	}

	/**
	 * 获取手机通讯录中的所有电话号码
	 */
	public static List getTelephoneList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number != null) {
					list.add(number);
				}
			}
			cursor.close();
		}
		return list;
	}
}
