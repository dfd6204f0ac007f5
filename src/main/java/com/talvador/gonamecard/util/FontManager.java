package com.talvador.gonamecard.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Typefaces by display name. The display name is stored in card XML as font=, so it is a
 * persistent key. The system families are there from the start; init adds the font files found
 * in the assets folder "fonts", named by their file name without extension.
 */
public class FontManager {

	private static final String FONT_FOLDER = "fonts";

	private static FontManager instance = null;

	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	private final LinkedHashMap<String, Typeface> typefaces = new LinkedHashMap<String, Typeface>();

	private FontManager() {
		typefaces.put("Default", Typeface.DEFAULT);
		typefaces.put("Sans", Typeface.SANS_SERIF);
		typefaces.put("Serif", Typeface.SERIF);
		typefaces.put("Monospace", Typeface.MONOSPACE);
	}

	public synchronized void init(Context context) {
		String[] files = null;
		try {
			files = context.getAssets().list(FONT_FOLDER);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (files == null) {
			return;
		}
		for (String file : files) {
			int dot = file.lastIndexOf('.');
			String name = dot > 0 ? file.substring(0, dot) : file;
			if (!typefaces.containsKey(name)) {
				typefaces.put(name, Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + "/" + file));
			}
		}
	}

	/**
	 * null for an unknown or null name.
	 */
	public synchronized Typeface getTypeface(String name) {
		if (name == null) {
			return null;
		}
		return typefaces.get(name);
	}

	public synchronized String[] getAllFontsName() {
		return typefaces.keySet().toArray(new String[typefaces.size()]);
	}

	public static class TypefaceBean {
		public String mTypefaceName;
		public Typeface mTypeface;

		public TypefaceBean(String name, Typeface typeface) {
			mTypefaceName = name;
			mTypeface = typeface;
		}
	}
}
