/*
 * Shows a 0–5 score as five stars drawn from one shared path, each filled left to right in
 * proportion to the score, and when clickable turns touches into whole-star scores. Star size is
 * the smaller of the height and a fifth of the width, so stars stay square; setStar clamps and
 * redraws, and touches call it and then the listener only when the score changes.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnedor.android.baobao.R;

/**
 * 五颗星的评分条：setStar显示分数（可有小数）；可点时，点或划到第n颗就是n星，并回调OnRatingChangeListener
 */
public class MyRatingBar extends View {
	private static final int STAR_COUNT = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();
	private final int defaultSize;
	private float star;
	private OnRatingChangeListener onRatingChangeListener;

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp per star, so at density 2 the unconstrained size is 200 × 40 px.
		defaultSize = (int) (20 * getResources().getDisplayMetrics().density);
		setClickable(true);
	}

	public void setStar(float star) {
		this.star = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultSize * STAR_COUNT, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	/** 每颗星占的边长 */
	private float starSize() {
		return Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable() || starSize() <= 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Picks the star under the finger, clamped to 1..5: with 40 px stars x = 90 gives
			// ceil(2.25) = 3, and x at or left of 0 still gives 1.
			float touched = Math.max(1, Math.min(STAR_COUNT, (float) Math.ceil(event.getX() / starSize())));
			// Dragging within one star sends no repeat callbacks.
			if (touched != star) {
				setStar(touched);
				if (onRatingChangeListener != null) {
					onRatingChangeListener.onRatingChange(touched);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = starSize();
		starPath.reset();
		for (int i = 0; i < 10; i++) {
			// 五角星：外点和内点交替，从正上方开始
			double angle = Math.PI * i / 5 - Math.PI / 2;
			float r = (i % 2 == 0 ? size : size * 0.4f) / 2;
			float px = size / 2 + r * (float) Math.cos(angle);
			float py = size / 2 + r * (float) Math.sin(angle);
			if (i == 0) {
				starPath.moveTo(px, py);
			} else {
				starPath.lineTo(px, py);
			}
		}
		starPath.close();
		int empty = ContextCompat.getColor(getContext(), R.color.color_baobao_lin_gray);
		int full = ContextCompat.getColor(getContext(), R.color.color_comment_dengji);
		for (int i = 0; i < STAR_COUNT; i++) {
			canvas.save();
			canvas.translate(i * size, 0);
			paint.setColor(empty);
			canvas.drawPath(starPath, paint);
			if (star > i) {
				// The clip keeps the left part of a star, so a score of 3.5 fills stars 0–2 and
				// the left half of star 3.
				canvas.clipRect(0, 0, size * Math.min(1, star - i), size);
				paint.setColor(full);
				canvas.drawPath(starPath, paint);
			}
			canvas.restore();
		}
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}
}
