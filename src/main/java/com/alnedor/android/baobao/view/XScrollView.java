/*
 * Wraps its inflated child in a vertical LinearLayout below a header TextView that grows as the
 * user pulls down at the top. Releasing with the header at least refreshHeight tall sets
 * refreshing, holds it at that height and calls onRefresh until stopRefresh collapses it. Upward
 * drags while the view cannot scroll further down add up in pullUp; on release a total of at least
 * refreshHeight calls onLoadMore, then pullUp resets.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 首页的ScrollView，带下拉刷新：在顶部往下拉露出刷新头，拉过头高松手就onRefresh，stopRefresh收起；
 * 到底后继续上拉同样距离松手就onLoadMore
 */
public class XScrollView extends ScrollView {
	private final int refreshHeight;
	private TextView headerView;
	private boolean refreshing;
	private float lastY;
	private float pullUp;
	private IXScrollViewListener listener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的内容放进一个竖直的LinearLayout，上面是刷新头
		View content = getChildAt(0);
		// ScrollView takes only one direct child, so the content must leave before the wrapper
		// goes in.
		removeView(content);
		LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.setOrientation(LinearLayout.VERTICAL);
		headerView = new TextView(getContext());
		headerView.setGravity(Gravity.CENTER);
		// Height 0 hides the header until a pull sets it.
		wrapper.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		wrapper.addView(content);
		addView(wrapper);
	}

	public void setXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeader(0);
	}

	private void setHeader(int height) {
		headerView.getLayoutParams().height = height;
		headerView.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新");
		headerView.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		// Read before the switch, so a release acts on the height the last MOVE left.
		int height = headerView.getLayoutParams().height;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dy = y - lastY;
				if (!refreshing && getScrollY() == 0 && (dy > 0 || height > 0)) {
					// 手指移动两像素，刷新头露出一像素
					setHeader(Math.max(0, height + (int) (dy / 2)));
				} else if (dy < 0 && !canScrollVertically(1)) {
					// dy is negative here, so pullUp grows by the full distance moved; at density
					// 1.5 the threshold is 75 px.
					pullUp -= dy;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!refreshing && height >= refreshHeight) {
					refreshing = true;
					setHeader(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!refreshing && height > 0) {
					setHeader(0);
				}
				if (pullUp >= refreshHeight && listener != null) {
					listener.onLoadMore();
				}
				pullUp = 0;
				break;
		}
		lastY = y;
		return super.dispatchTouchEvent(ev);
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
