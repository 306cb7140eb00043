/*
 * A titleless confirm dialog on dialog_confirm with the title hidden; GoLogin fills the message
 * and both button texts, attaches click handlers and shows it.
 */
package com.alnedor.android.baobao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

/**
 * 需要登录时的提示框：点任一按钮先关闭，再回调 onCancel / onConfirm
 */
public class BaoBaoDiaLog extends Dialog {

	public BaoBaoDiaLog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		findViewById(R.id.dialog_title).setVisibility(View.GONE);
	}

	/**
	 * Each handler dismisses first and then calls the callback, which is dereferenced only on a
	 * click, so a null callback fails then rather than here.
	 */
	public void GoLogin(String cancelText, String confirmText, String message, final BaoBaoInterface callback) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onCancel();
			}
		});
		TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
		confirm.setText(confirmText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onConfirm();
			}
		});
		show();
	}
}
