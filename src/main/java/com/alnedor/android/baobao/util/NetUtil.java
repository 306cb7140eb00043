/*
 * Passes straight through to NetworkUtil.isNetworkAvailable.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;

/**
 * 网络判断
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
