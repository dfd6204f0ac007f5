/*
 * Maps a fixed set of Chinese characters to one reading each, built once when getInstance first
 * creates the object. The constructor fills the static spellMap through putSpell, and getSpellName
 * returns the stored one-element array for a listed character, or null for any other character.
 */
package com.talvador.gonamecard.search;

import java.util.HashMap;

public class PolyphoneFamilyName {

	private static HashMap spellMap = new HashMap();
	private static PolyphoneFamilyName instance = null;

	private PolyphoneFamilyName() {

		loadSpellTable();
	}

	private void loadSpellTable() {
		putSpell('阿', "a");
		putSpell('啊', "a");
		putSpell('秘', "bi");
		putSpell('薄', "bo");
		putSpell('重', "chong");
		putSpell('都', "du");
		putSpell('盖', "ge");
		putSpell('牟', "mou");
		putSpell('区', "ou");
		putSpell('朴', "piao");
		putSpell('覃', "qin");
		putSpell('仇', "qiu");
		putSpell('单', "shan");
		putSpell('解', "xie");
		putSpell('殷', "yin");
		putSpell('曾', "zeng");
		putSpell('查', "zha");
		putSpell('翟', "zhai");

	}

	/**
	 * Each reading is wrapped in a new one-element array so that it has the String[] shape
	 * getSpellName returns.
	 */
	private void putSpell(char word, String name) {
		String[] ss = new String[1];
		ss[0] = name;

		spellMap.put(Character.valueOf(word), ss);
	}

	private static boolean hasSpell(char word) {
		return spellMap.containsKey(Character.valueOf(word));
	}

	/**
	 * @return PolyphoneFamilyName instance.
	 */
	public static PolyphoneFamilyName getInstance() {

		if (instance == null) {
			instance = new PolyphoneFamilyName();
		}
		return instance;

	}

	/**
	 * @param ch: The character.
	 * @return The spell of the character.
	 */
	public String[] getSpellName(char ch) {
		if (hasSpell(ch)) {
			return (String[]) spellMap.get(Character.valueOf(ch));
		}
		return null;
	}
}
