/*
 * Handles touches in dispatchTouchEvent before the ListView sees them, and turns a mostly sideways
 * drag into a shift of the touched row's content layer. State carries over between events in
 * fields: the down point, the offset the drag started from, whether a swipe is under way, and
 * which row was left open. Pressing a different row closes the open one, so only one row is
 * recorded as open at a time.
 */
package com.alnedor.android.baobao.swipeListView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可左滑删除的ListView。每行是两层：第一个子View是靠右的删除按钮，第二个子View是盖在上面的内容；
 * 横着左滑把内容移开露出删除按钮（合上时它不可见），滑过一半松手就停在打开处，否则合上；按到别的行时合上已打开的行
 */
public class SwipeListView extends ListView {
	private final int touchSlop;
	private float downX;
	private float downY;
	private float startTranslation;
	private boolean swiping;
	private View touchedContent;
	private View openedContent;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is the distance a finger may move before it counts as a drag, scaled for screen
		// density.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 坐标下那一行的内容层，不是两层的行返回null */
	private View contentAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? ((ViewGroup) row).getChildAt(1) : null;
	}

	/** 删除按钮的宽度，也就是内容层能移开的距离 */
	private int deleteWidth(View content) {
		return ((ViewGroup) content.getParent()).getChildAt(0).getWidth();
	}

	/** 移动内容层；合上时删除按钮藏起来，免得点到盖住的按钮 */
	private void slide(View content, float x) {
		content.setTranslationX(x);
		((ViewGroup) content.getParent()).getChildAt(0).setVisibility(x < 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchedContent = contentAt(downX, downY);
				// Starting from the current offset lets a drag on an already open row carry on
				// from there instead of jumping back to 0.
				startTranslation = touchedContent == null ? 0 : touchedContent.getTranslationX();
				if (openedContent != null && openedContent != touchedContent) {
					slide(openedContent, 0);
					openedContent = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// Example: with a slop of 16 px, a move of dx -20 and dy 5 starts a swipe. A move
				// of dx -20 and dy 30 does not, and the list scrolls as usual.
				if (!swiping && touchedContent != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					// 横滑开始：让列表和行里的View放下这次按压，不当作点击或竖滑
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// The cancel goes to super, so it skips this switch and tells the list and the
					// row's views to drop the press.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					// Example: with a 200 px button and a start of -200, dx +50 gives -150. A dx
					// of -30 gives -230, which is held at -200, and anything above 0 is held at 0.
					slide(touchedContent, Math.max(-deleteWidth(touchedContent), Math.min(0, startTranslation + dx)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					int width = deleteWidth(touchedContent);
					// With a 200 px button, letting go at -101 snaps open to -200, while letting
					// go at -100 snaps back to 0.
					boolean open = touchedContent.getTranslationX() < -width / 2f;
					slide(touchedContent, open ? -width : 0);
					openedContent = open ? touchedContent : null;
					// Returning true without calling super ends the gesture here; the list already
					// had its cancel when the swipe began.
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
