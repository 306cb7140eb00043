/*
 * Keeps a row of TextView tabs inside a horizontal scroller in step with a ViewPager. setViewPager
 * builds the tabs from the adapter and installs PageListener. After that, page scroll events
 * update currentPosition and currentPositionOffset, which onDraw uses to place the indicator and
 * which scroll the strip. Page selection updates selectedPosition, which sets the text colours.
 * Tabs are built only in setViewPager, so changed titles or a changed page count show up only
 * after calling it again.
 */
package com.alnedor.android.baobao.tabpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑在ViewPager上的标签栏：每页一个标题，点标题翻到那页；选中页的标题变色，下面的指示条跟着翻页滑动，标题之间画分隔线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final int tabPadding;
	private ViewPager pager;
	/**
	 * PageListener takes the pager's single listener slot, so other code that wants page events
	 * registers here and each event is passed on.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;
	/**
	 * This runs from 0 to 1 across the move from currentPosition to the next page, as reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset;
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	/**
	 * Both text colours start equal, so the selected tab looks like the rest until
	 * setSelectedTextColor is called.
	 */
	private int selectedTextColor = 0xFF666666;
	private int scrollOffset;
	private boolean shouldExpand;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport makes the container at least as wide as the strip, so weighted tabs
		// can share the whole width.
		setFillViewport(true);
		// Without this, onDraw would be skipped and neither the indicator nor the dividers would
		// be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Both positions start at the pager's current page, so the indicator and colours are right
		// before any scroll event arrives.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// This covers an empty adapter: with no tabs, position 0 is out of range and nothing is
		// drawn.
		if (currentPosition >= count) {
			return;
		}
		int height = getHeight();
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Example: the tab spans 0 to 100 and the next spans 100 to 250. At offset 0.5 the bar is
		// drawn from 50 to 175, so it moves and stretches toward the next tab's size.
		if (currentPositionOffset > 0 && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(dividerColor);
		// Draws one divider at the right edge of each tab except the last, from a quarter to three
		// quarters of the height.
		for (int i = 0; i < count - 1; i++) {
			float x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, height / 4f, x, height * 3 / 4f, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				View tab = tabsContainer.getChildAt(position);
				// Example: a tab at left 300 with width 120, offset 0.5 and scrollOffset 50
				// scrolls to 310, so the point being scrolled toward stays scrollOffset px from
				// the left edge.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - scrollOffset, 0);
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/** 翻页时选中的标题停在离左边这么远的地方 */
	public void setScrollOffset(int scrollOffsetPx) {
		this.scrollOffset = scrollOffsetPx;
	}

	/** true时标题平分整行；在setViewPager之前设置 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}
}
