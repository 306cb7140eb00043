/*
 * A vertical LinearLayout that adds a footer below its content and scrolls itself to reveal it
 * when the user keeps pulling up after the content can scroll no further. Releasing with at least
 * footerHeight shown sets refreshing, parks the footer fully visible and calls the listener;
 * onFooterRefreshComplete clears the flag and scrolls back. Touches are watched in
 * dispatchTouchEvent and always passed on to the children.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 店铺页的上拉加载：里面的内容滚到底后继续上拉，露出布局下面的加载条，拉过它的高度松手就onFooterRefresh，
 * 加载完调用onFooterRefreshComplete收起
 */
public class PullToRefreshView extends LinearLayout {
	private final int footerHeight;
	private TextView footerView;
	private boolean refreshing;
	private float lastY;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerHeight = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 内容占满本View，加载条排在它下面，滚动本View才露出来
		footerView = new TextView(getContext());
		footerView.setGravity(Gravity.CENTER);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
		this.onFooterRefreshListener = onFooterRefreshListener;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dy = y - lastY;
				// Once the footer shows, moves in either direction keep scrolling; otherwise
				// scrolling starts only on an upward move while the first child cannot scroll
				// further down.
				if (!refreshing && (getScrollY() > 0 || (dy < 0 && !getChildAt(0).canScrollVertically(1)))) {
					// 手指移动两像素，加载条露出一像素
					scrollTo(0, Math.max(0, Math.min(2 * footerHeight, getScrollY() - (int) (dy / 2))));
					// At density 2 the footer is 100 px, the scroll is capped at 200 px and the
					// prompt flips to release at 100.
					footerView.setText(getScrollY() >= footerHeight ? "松开加载" : "上拉加载更多");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!refreshing && getScrollY() >= footerHeight) {
					refreshing = true;
					scrollTo(0, footerHeight);
					footerView.setText("加载中...");
					if (onFooterRefreshListener != null) {
						onFooterRefreshListener.onFooterRefresh(this);
					}
				} else if (!refreshing) {
					scrollTo(0, 0);
				}
				break;
		}
		lastY = y;
		return super.dispatchTouchEvent(ev);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
