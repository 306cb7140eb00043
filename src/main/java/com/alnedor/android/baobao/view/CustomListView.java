/*
 * Inherits NoScollListView's measuring with only an inflation constructor, so it likewise sizes to
 * all rows.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页和搜索记录的列表：同NoScollListView，全部行撑开显示
 */
public class CustomListView extends NoScollListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
