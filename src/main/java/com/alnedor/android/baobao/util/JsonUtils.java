/*
 * Static helpers that wrap fastjson parsing and read the "ERRORCODE" and "Data" fields of a
 * response object. Each one catches any exception, prints its stack trace and returns a fallback
 * instead of throwing.
 */
package com.alnedor.android.baobao.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtils {

	/**
	 * Returns null when parsing fails, so callers must check for null rather than expect an
	 * exception.
	 */
	public static <T> T parseObject(String json, Class<T> clazz) {
		T result = null;
		try {
			result = JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String json, @SuppressWarnings("rawtypes") Class clazz) {
		List<T> result = null;
		try {
			result = JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getErrorCode(JSONObject jsonObject) {
		// If the key is missing, getInteger yields null and unboxing it throws, so the fallback 1
		// is returned; a null jsonObject ends the same way.
		int result = 1;
		try {

			result = jsonObject.getInteger("ERRORCODE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getErrorCodeText(JSONObject jsonObject) {
		// "" comes back only when an exception is caught; an absent key lets getString return
		// null.
		String result = "";
		try {
			result = jsonObject.getString("ERRORCODE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getData(JSONObject jsonObject) {
		String result = "";
		try {
			result = jsonObject.getString("Data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
