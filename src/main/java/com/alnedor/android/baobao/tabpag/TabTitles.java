/*
 * Reads string arrays from the application's resources through AppContext, so callers need no
 * Context of their own; getTitles does the same lookup as getStringArray.
 */
package com.alnedor.android.baobao.tabpag;

import android.content.res.Resources;

import com.alnedor.android.baobao.application.AppContext;

/**
 * 订单tab的标题和颜色，从应用的资源里取
 */
public class TabTitles {

	public static Resources getResources() {
		return AppContext.getAppContext().getResources();
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	public static String[] getTitles(int id) {
		return getStringArray(id);
	}
}
