/*
 * A focusable PopupWindow holding one ListView of strings; setItems replaces the adapter and
 * scrolls to the given row, and a tap dismisses the popup before passing the tapped position to
 * the listener.
 */
package com.alnedor.android.baobao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 原因、类型等的下拉选择框：弹在选择行下面的一列选项，点一项就关闭并回调它的位置
 */
public class CauseSpinnerPopup extends PopupWindow implements AdapterView.OnItemClickListener {
	private final ListView listView;
	private CauseSelectHolder.ItemSelectListener itemSelectListener;

	public CauseSpinnerPopup(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Being focusable and touchable outside, with a background set, lets a tap outside or the
		// back key close the popup.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItems(List<String> items, int selected) {
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, items));
		// setSelection only positions that row; nothing marks it as chosen.
		listView.setSelection(selected);
	}

	public void setOnItemSelectListener(CauseSelectHolder.ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelected(position);
		}
	}
}
