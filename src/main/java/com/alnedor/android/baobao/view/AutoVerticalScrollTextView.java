/*
 * A TextSwitcher whose factory builds single-line, end-ellipsized TextViews; next() installs the
 * slide animations, so the following setText moves the new line up from below while the old one
 * leaves above. Before next() has run, no animations are set and a switch happens at once.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 首页头条：一行文字，next()之后setText的新文字从下往上滚入，旧文字向上滚出
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	/**
	 * Offsets are fractions of the view's own height: in moves from 1 (one height below) to 0, out
	 * from 0 to -1, each over 500 ms.
	 */
	private final Animation inUp = slide(1f, 0f);
	private final Animation outUp = slide(0f, -1f);

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return textView;
	}

	/** 下一条向上滚动 */
	public void next() {
		setInAnimation(inUp);
		setOutAnimation(outUp);
	}
}
