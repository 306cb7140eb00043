/*
 * Answers network questions from the ConnectivityManager's active network. Every check is false
 * when the service is missing or there is no active network. isConnected, isMobileNetworkAvailable
 * and isWifiAvailable forward unchanged to the methods they call. getUserToken only reads from
 * UserPrefs and does not touch the network.
 */
package com.alnedor.android.baobao.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 当前有可用且已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 当前有网络（可用即可）
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Unlike isNetworkAvailable, this tests isAvailable rather than isConnected, so it can be
		// true while a connection is still being set up.
		return info != null && info.isAvailable();
	}

	/**
	 * 是否连接的是移动网络
	 */
	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Mobile and wifi each need a connected network of that type. With wifi active, this is
		// false even when mobile data is switched on.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isMobileNetworkAvailable(Activity activity) {
		return isMobileConnected(activity);
	}

	/**
	 * 是否连接的是wifi
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiAvailable(Context context) {
		return isWifiConnected(context);
	}

	/**
	 * 当前登录用户的token
	 */
	public static String getUserToken(Context context) {
		return UserPrefs.getInstance(context).getToken();
	}
}
