/*
 * Turns a password into its SHA-256 digest, written as 64 lowercase hex characters, two for each
 * of the 32 digest bytes. The encoder is shared through one instance, which getInstance creates on
 * its first call under the class lock.
 */
package com.alnedor.android.baobao.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码在发给服务器前的编码：UTF-8 字节的 SHA-256，小写十六进制
 */
public class PasswordEncoder {
	private static PasswordEncoder instance;

	public static synchronized PasswordEncoder getInstance() {
		if (instance == null) {
			instance = new PasswordEncoder();
		}
		return instance;
	}

	public String encode(String password) {
		try {
			// A null password throws NullPointerException here, before any hashing.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a byte such as -1 to 255, printed as ff. %02x pads a value such as
				// 10 to 0a, so each byte gives exactly two characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support SHA-256, so this is not expected. It is rethrown
			// unchecked, so callers need no catch.
			throw new IllegalStateException(e);
		}
	}
}
