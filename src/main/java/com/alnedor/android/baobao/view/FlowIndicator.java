/*
 * Draws count dots in a centred row, the one at selection in the theme color and the rest gray;
 * setCount re-measures and redraws, setSeletion only redraws.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alnedor.android.baobao.R;

/**
 * 轮播图下面的小圆点：setCount个点，选中的那个用主题色
 */
public class FlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float space;
	private int count;
	private int selection;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 6 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		selection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes its diameter plus one gap: 4 dots at density 2 ask for 4 × (12 + 12) = 96
		// px plus padding.
		int width = (int) (count * (2 * radius + space)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = 2 * radius + space;
		// The row spans count × step − space and is centred: width 100, count 3, radius 3, space 6
		// gives x = (100 − 36 + 6) / 2 + 3 = 38.
		float x = (getWidth() - count * step + space) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count−1 leaves every dot gray.
			paint.setColor(ContextCompat.getColor(getContext(), i == selection ? R.color.themes_color : R.color.color_baobao_lin_gray));
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
