/*
 * Static logging facade that writes every message under one fixed tag. Each level method except
 * print prefixes the text with the calling class's simple name and method, found by inspecting a
 * freshly created stack trace.
 */
package com.alnedor.android.baobao.util;

import android.util.Log;

/**
 * 打印日志，分别为错误（error）、调试（debug）、 提醒（warn）、信息（info）调试信息输出
 */

public class Logger {
	/** 日志标签 */
	private static final String TAG = "app_name";

	private Logger() {
		// prevent to create instance
	}

	/**
	 * 调试信息输出
	 */
	public static void debug(String msg) {
		Log.d(TAG, withCallerInfo(msg));
	}

	/**
	 * 错误信息输出
	 */
	public static void error(String msg) {
		Log.e(TAG, withCallerInfo(msg));
	}

	/**
	 * 信息输出（通知信息）
	 */
	public static void info(String msg) {
		Log.i(TAG, withCallerInfo(msg));
	}

	/**
	 * 全部信息输出
	 */
	public static void verbose(String msg) {
		Log.v(TAG, withCallerInfo(msg));
	}

	/**
	 * 警告/提醒信息输出
	 */
	public static void warn(String msg) {
		Log.w(TAG, withCallerInfo(msg));
	}

	/**
	 * What a Terrible Failure
	 */
	public static void wtf(String msg) {
		Log.wtf(TAG, withCallerInfo(msg));
	}

	/**
	 * 输出，带标签，不带方法名
	 */
	public static void print(String msg) {
		// Skips withCallerInfo, so the message goes out at INFO without the caller prefix.
		Log.println(Log.INFO, TAG, msg);
	}

	/**
	 * 取方法名，添加到输出中
	 */
	private static String withCallerInfo(final String msg) {
		// Frame 0 is withCallerInfo and frame 1 is the public level method, so index 2 is the code
		// that called Logger; reaching withCallerInfo through any other call path would report the
		// wrong frame.
		final StackTraceElement callerStack = new Throwable().getStackTrace()[2];
		final String callerClass = callerStack.getClassName();
		// Example: "com.alnedor.android.baobao.ui.MainActivity" becomes "MainActivity".
		final String simpleClassName = callerClass.substring(callerClass.lastIndexOf(".") + 1).toString();
		return simpleClassName + "." + callerStack.getMethodName() + "(): " + msg;
	}
}
