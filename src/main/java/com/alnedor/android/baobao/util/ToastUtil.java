/*
 * Holds the Context given at construction in a private field.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;

/**
 * 提示工具
 */
public class ToastUtil {
	private Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}
}
