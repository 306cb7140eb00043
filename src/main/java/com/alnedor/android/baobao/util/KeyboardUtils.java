/*
 * Shows or hides the soft keyboard for a given EditText through the InputMethodManager that the
 * supplied Context provides.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘帮助类
 * 
 */
public class KeyboardUtils {
	public static void showSoftInput(final EditText et, final Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 从IME隐藏请求到window，确定基于场景的隐藏软键盘
	 */
	public static void hideSoftInput(final EditText et, final Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The hide request is bound to the EditText's window token, so the view must be attached
		// to a window for this call to act on the keyboard.
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
