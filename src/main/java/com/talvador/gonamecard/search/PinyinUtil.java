package com.talvador.gonamecard.search;

import android.util.Log;

import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;

/**
 * Turns text into a list of pinyin candidate arrays, one array per character.
 */
public class PinyinUtil {
	private static PinyinUtil instance = null;

	/**
	 * @param hanzi2Pinyin
	 *            hanzi2Pinyin utility
	 * @param ch
	 *            Chinese character
	 * @return String array
	 *            Pinyin String character
	 */
	public static String[] chineseToPinyin(Hanzi2Pinyin hanzi2Pinyin, char ch) {
		String[] rst = null;
		if (hanzi2Pinyin != null) {
			rst = hanzi2Pinyin.GetPinyin(ch);
			if (rst != null) {
				for (String str : rst) {
				}
			}
		}
		return rst;
	}

	/**
	 * @param ch
	 *            Character
	 * @return boolean
	 *            true: it is a Chinese character
	 *            false: it is not a Chinese character
	 */
	public static boolean isChinese(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		// Only these three blocks count as Chinese. A char from a supplementary block arrives as a
		// surrogate half, so it is treated as non-Chinese.
		if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param hanzi2Pinyin
	 *            hanzi2pinyin library utility
	 * @param text
	 *            Chinese character string
	 * @return ArrayList
	 *            Pinyin String
	 */
	public static ArrayList toPinyinString(Hanzi2Pinyin hanzi2Pinyin,
			String text) {

		// A null converter yields null. The text itself must not be null.
		if (hanzi2Pinyin == null) {
			Log.d("PinyinUtil", "toPinyinString : hanzi2Pinyin == null");
			return null;
		}

		System.currentTimeMillis();
		char[] chars = text.toCharArray();

		// Stays null for empty text. Chinese characters with no reading are dropped, so list
		// positions can fall behind the text. For example, "A1" gives [["A"], ["1"]].
		ArrayList result = null;
		for (int i = 0, len = chars.length; i < len; i++) {
			if (isChinese(chars[i])) {
				String[] pinyin = chineseToPinyin(hanzi2Pinyin, chars[i]);
				if (pinyin != null) {
					if (result == null)
						result = new ArrayList();
					result.add(pinyin);
				}
			} else {
				if (result == null)
					result = new ArrayList();
				result.add(new String[] { Character.toString(chars[i]) });
			}

		}
		return result;
	}

}
