/*
 * Reads the display size from a Context's display metrics, caching the last width and height read
 * in static fields; the large product image height is simply the width, and dp2px uses the system
 * density.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具，取过的宽高记在 screenWidth / screenHeight
 */
public class ScreenUtil {
	public static int screenWidth;
	public static int screenHeight;
	private static ScreenUtil instance;

	public static ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil();
		}
		return instance;
	}

	public int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		return screenWidth;
	}

	public int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		return screenHeight;
	}

	public int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, so the height falls
		// back to 0.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/**
	 * 商品大图为正方形，高度等于屏幕宽度
	 */
	public int getImageHeight(Context context) {
		return getScreenWidth(context);
	}

	public static int dp2px(float dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
		// 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
