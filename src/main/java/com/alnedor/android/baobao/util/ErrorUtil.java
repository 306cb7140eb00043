package com.alnedor.android.baobao.util;

import android.content.Context;

/**
 * 错误处理与异常抛出工具
 */
public class ErrorUtil {

	private ErrorUtil(){}

    /**
     * 判断是否debug模式
     * @return true if debug, else false
     */
	public static boolean isDebug() {
		return DebugConfig.DEBUG;
	}
	
	/**
	 * 处理异常
	 * @param t 待处理的异常对象
	 */
	public static void handleException(Throwable t) {
		// In debug builds every call site may throw; release builds only print the stack trace and
		// return.
		if (DebugConfig.DEBUG) {
			rethrow(t);
		}
		else {
			t.printStackTrace();
		}
	}

    /**
     * 处理异常，带上下文对象
     * @param t 待处理的异常对象
     * @param context 异常上下文对象
     */
	public static void handleExceptionWithContext(Throwable t, Context context) {
		if (DebugConfig.DEBUG) {
			rethrow(t);
		}
		else {
			t.printStackTrace();
		}
	}
	
	/**
	 * Runtime exceptions are rethrown unchanged so their type and stack survive; checked ones are
	 * wrapped because this method cannot throw them undeclared.
	 */
	private static void rethrow(Throwable t) {
		if (t instanceof RuntimeException) {
			throw (RuntimeException)t;
		}
		else {
			throw new RuntimeException(t);
		}
	}
}
