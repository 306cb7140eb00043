/*
 * Takes the choice made in PhotoPopupWindow; tapping cancel calls neither method.
 */
package com.alnedor.android.baobao.popup;

/**
 * PhotoPopupWindow两个选项的回调：第一项（拍照/男）和第二项（从相册选择/女）
 */
public interface PhotoPopupListener {
	void onTakePhoto();

	void onPickPhoto();
}
