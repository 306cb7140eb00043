/*
 * Builds a full-width list of three text rows in code and sends taps on the first two rows to a
 * PhotoPopupListener. The same window serves both menus. Only the row labels change with type, so
 * the caller has to read onTakePhoto and onPickPhoto according to the type it passed.
 */
package com.alnedor.android.baobao.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的选择框：type 0 为“拍照 / 从相册选择”，type 1 为“男 / 女”，最后是“取消”；点哪项都先关闭
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
	private final PhotoPopupListener listener;
	private final TextView takeView;
	private final TextView pickView;

	public PhotoPopupWindow(int type, Activity activity, PhotoPopupListener listener) {
		super(activity);
		this.listener = listener;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		takeView = addItem(layout, type == 0 ? "拍照" : "男");
		pickView = addItem(layout, type == 0 ? "从相册选择" : "女");
		// The cancel row is not kept in a field, so in onClick it matches neither branch and only
		// closes the window.
		addItem(layout, "取消");
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key focus. The non-null background set next lets a
		// touch outside the window close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView addItem(LinearLayout layout, String text) {
		TextView item = new TextView(layout.getContext());
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		// The padding is 15 dp turned into pixels: at density 2.0 that is 30 px above and below
		// each label.
		int padding = (int) (15 * layout.getResources().getDisplayMetrics().density);
		item.setPadding(0, padding, 0, padding);
		item.setOnClickListener(this);
		layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return item;
	}

	@Override
	public void onClick(View v) {
		// The window closes before the callback runs, so it is already gone when the listener
		// starts its next step.
		dismiss();
		if (v == takeView) {
			listener.onTakePhoto();
		} else if (v == pickView) {
			listener.onPickPhoto();
		}
	}
}
