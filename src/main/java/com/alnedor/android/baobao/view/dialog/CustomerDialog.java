/*
 * A titleless dialog whose two methods each set their own content view, fill it, attach the
 * caller's listeners and show it, so one instance can show either layout. Calling a method again
 * rebuilds the content from scratch.
 */
package com.alnedor.android.baobao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

/**
 * 提示框：AlertMessage 一个确定按钮（id line_btn_sure），AlertMessageDialog 取消和确定两个按钮。
 * 点击只交给调用者的监听器，由调用者决定是否关闭。
 */
public class CustomerDialog extends Dialog {

	public CustomerDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void AlertMessage(View.OnClickListener listener, String message) {
		setContentView(R.layout.dialog_alert);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		findViewById(R.id.line_btn_sure).setOnClickListener(listener);
		show();
	}

	public void AlertMessageDialog(View.OnClickListener cancelListener, View.OnClickListener confirmListener,
			String message, String title, String cancelText, String confirmText) {
		setContentView(R.layout.dialog_confirm);
		TextView titleTv = (TextView) findViewById(R.id.dialog_title);
		titleTv.setText(title);
		// A null title hides the title row, while an empty string leaves it visible but blank.
		titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(cancelListener);
		TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
		confirm.setText(confirmText);
		confirm.setOnClickListener(confirmListener);
		show();
	}
}
