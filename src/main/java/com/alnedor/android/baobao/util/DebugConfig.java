package com.alnedor.android.baobao.util;

/**
 * 调试开关：true 时 ErrorUtil 抛出异常，false 时只打印
 */
public class DebugConfig {
	public static final boolean DEBUG = false;
}
