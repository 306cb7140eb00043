/*
 * Button callbacks; BaoBaoDiaLog calls one after dismissing itself.
 */
package com.alnedor.android.baobao.view.dialog;

/**
 * 两个按钮对话框的回调
 */
public interface BaoBaoInterface {
	void onCancel();

	void onConfirm();
}
