/*
 * Encrypts and decrypts strings with AES in CBC mode. The key is worked out again on every call,
 * and the IV is stored in front of the data. Decrypting therefore needs only the Base64 text and
 * the same package name that encrypted it.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储用的 AES 加解密，密钥由应用包名得出；密文为 Base64(iv + 数据)
 */
public class CryptoUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static SecretKeySpec key(Context context) throws GeneralSecurityException {
		// The key is the first 16 bytes of the SHA-256 digest, which makes it an AES-128 key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static String encrypt(String value, Context context) {
		try {
			byte[] iv = new byte[16];
			// A new random IV on every call means the same value encrypts to different text each
			// time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(value.getBytes(UTF8));
			byte[] out = Arrays.copyOf(iv, iv.length + data.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String encrypted, Context context) throws GeneralSecurityException {
		byte[] in;
		try {
			in = Base64.decode(encrypted, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException(e);
		}
		// A valid input holds a 16-byte IV and at least one 16-byte block. Example: a 5-byte
		// string pads to 16 bytes and gives 32 bytes in all, which is 44 Base64 characters, so
		// anything of 16 bytes or fewer is refused here.
		if (in.length < 17) {
			throw new GeneralSecurityException("bad ciphertext");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(Arrays.copyOf(in, 16)));
		return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
	}
}
