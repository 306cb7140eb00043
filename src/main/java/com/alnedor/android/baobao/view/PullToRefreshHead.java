/*
 * A header TextView for the pull-to-refresh frame whose text follows the frame's callbacks: reset
 * and prepare show the pull prompt, refresh begin and complete show the refreshing and finished
 * texts. While a finger is down in the prepare state, each position change picks the release or
 * pull prompt by whether the pull has passed the refresh offset.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 消息列表下拉刷新的头：一行文字跟着下拉的状态变
 */
public class PullToRefreshHead extends TextView implements PtrUIHandler {

	public PullToRefreshHead(Context context) {
		super(context);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		setGravity(Gravity.CENTER);
		setText("下拉刷新");
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		setText("下拉刷新");
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		setText("下拉刷新");
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		setText("正在刷新...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		setText("刷新完成");
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
		if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
			setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
		}
	}
}
