/*
 * Static helpers over the app's default SharedPreferences. Each getter reads with a
 * caller-supplied default, and each writer opens a fresh editor, makes one change and saves it
 * asynchronously with apply. The encrypted pair layers CryptoUtils over putString and getString,
 * so an encrypted value sits under its key as an ordinary string.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * 公有的 helper 它封装了其他部分的处理 :)
 * 
 */
public class SharedPrefHelper {
	private SharedPrefHelper() {
		// no instance
	}

	public static SharedPreferences getPrefs(final Context context) {
		// Looked up on every call rather than cached, so each helper works with whatever Context
		// is passed.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(final String key, final String defValue, final Context context) {
		return getPrefs(context).getString(key, defValue);
	}

	public static Set<String> getStringSet(final String key, final Set<String> defValue, final Context context) {
		return getPrefs(context).getStringSet(key, defValue);
	}

	public static int getInt(final String key, final int defValue, final Context context) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static long getLong(final String key, final long defValue, final Context context) {
		return getPrefs(context).getLong(key, defValue);
	}

	public static float getFloat(final String key, final float defValue, final Context context) {
		return getPrefs(context).getFloat(key, defValue);
	}

	public static boolean getBoolean(final String key, final boolean defValue, final Context context) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	/**
	 * Returns a fresh editor whose changes persist only after the caller invokes apply or commit.
	 */
	public static SharedPreferences.Editor getEditor(final Context context) {
		return getPrefs(context).edit();
	}

	public static void putString(final String key, final String value, final Context context) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// following read already sees the new value.
		getEditor(context).putString(key, value).apply();
	}

	public static void putStringSet(final String key, final Set<String> values, final Context context) {
		getEditor(context).putStringSet(key, values).apply();
	}

	public static void putInt(final String key, final int value, final Context context) {
		getEditor(context).putInt(key, value).apply();
	}

	public static void putLong(final String key, final long value, final Context context) {
		getEditor(context).putLong(key, value).apply();
	}

	public static void putFloat(final String key, final float value, final Context context) {
		getEditor(context).putFloat(key, value).apply();
	}

	public static void putBoolean(final String key, final boolean value, final Context context) {
		getEditor(context).putBoolean(key, value).apply();
	}

	public static void remove(final String key, final Context context) {
		getEditor(context).remove(key).apply();
	}

	public static void clear(final Context context) {
		// Removes every key in the default preferences file, including values stored by
		// putEncryptedString.
		getEditor(context).clear().apply();
	}

	/**
	 * 使用 crypto 来增加获取 string 资源的额外步骤
	 */
	public static String getEncryptedString(final String key, final String defaultValue, final Context context) {
		// Reading with a null default separates "never stored" from a stored value, and only a
		// stored value is decrypted.
		final String encryptedValue = getString(key, null, context);
         String toReturn = defaultValue;
		if (encryptedValue != null) {
			try {
                 toReturn = CryptoUtils.decrypt(encryptedValue, context);
			} catch (GeneralSecurityException e) {
				// On a decryption failure the error goes to ErrorUtil and defaultValue is
				// returned.
				ErrorUtil.handleExceptionWithContext(e, context);
			}
		}

		return toReturn;
	}

	/**
	 * 使用 crypto 来增加存储 string 资源的额外步骤
	 */
	public static void putEncryptedString(final String key, final String value, final Context context) {
		// The value is encrypted before it is stored, so reading this key with plain getString
		// yields the encrypted text, not the original.
		putString(key, CryptoUtils.encrypt(value, context), context);
	}

}
