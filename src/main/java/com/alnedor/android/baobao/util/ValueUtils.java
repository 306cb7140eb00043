/*
 * Emptiness tests: strings that are null or whitespace-only, and ints equal to zero.
 */
package com.alnedor.android.baobao.util;

/**
 * 值判断工具
 */
public class ValueUtils {

	/**
	 * null、空串或只有空白都算空
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 0 算空（未保存的数值）
	 */
	public static boolean isEmpty(int value) {
		return value == 0;
	}
}
