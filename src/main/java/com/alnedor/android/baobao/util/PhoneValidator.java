/*
 * Static input checks: blank text via ValueUtils, plus phone and email patterns matched against
 * the trimmed value, with false for null.
 */
package com.alnedor.android.baobao.util;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱等输入校验
 */
public class PhoneValidator {
	/**
	 * Eleven digits, a 1 and then 3 to 9: 13800138000 passes, 12800138000 fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String value) {
		return ValueUtils.isEmpty(value);
	}

	/**
	 * 11位大陆手机号
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
