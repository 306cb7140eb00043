/*
 * Typed get and put wrappers over a private preferences file named "config". The file is cached in
 * a static field after the first call, and each write is committed synchronously.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 动态属性值，简单类型
 *
 */
public class PrefsUtils {
	/**
	 * Created lazily by getPrefs from whichever Context arrives first, then reused for all later
	 * calls whatever Context they pass.
	 */
	private static SharedPreferences prefs = null;

	// prefs 构建器
	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	// String
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}

	public static String getString(Context context, String key) {
		// Absent keys read as null here, false in getBoolean and -1 in getInt.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	// Boolean
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	// int
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key) {
		// A default of -1 lets callers tell a missing key from a stored 0.
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

}
