/*
 * A ScrollView that, after the base handling of each scroll change, forwards it to two optional
 * listeners: ScrollViewListener receives the view with the new and old offsets on both axes,
 * OnScrollListener only the new vertical offset.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置交给页面的ScrollView：标题栏随之渐变（ScrollViewListener），吸顶的栏随之移动（OnScrollListener）
 */
public class GradationScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;
	private OnScrollListener onScrollListener;

	public GradationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Each listener is checked separately, so either, both or neither may be set; a setter
		// given null stops that listener's calls.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(y);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public interface OnScrollListener {
		void onScroll(int y);
	}
}
