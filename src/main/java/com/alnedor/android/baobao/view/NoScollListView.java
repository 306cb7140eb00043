/*
 * Changes only the height spec that ListView measures with.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：量出全部行的高度，全部显示，自己不滚动
 */
public class NoScollListView extends ListView {

	public NoScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView sum every row's height; the >> 2 keeps it within
		// MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
