/*
 * Only holds the position callback that CauseSpinnerPopup reports selections through.
 */
package com.alnedor.android.baobao.widget;

/**
 * 下拉选择框选中一项时的回调
 */
public class CauseSelectHolder {

	public interface ItemSelectListener {
		void onItemSelected(int position);
	}
}
