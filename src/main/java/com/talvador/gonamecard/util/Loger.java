package com.talvador.gonamecard.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Loger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
