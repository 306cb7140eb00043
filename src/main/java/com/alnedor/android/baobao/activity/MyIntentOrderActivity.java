/*
 * Shows the intent-order lists as swipeable pages under a sliding tab strip, reusing the my-orders
 * layout with a different title. Page count and labels come from the intent_titles array, and
 * TabFragmentFactory builds each page's fragment by position.
 */
package com.alnedor.android.baobao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.tabpag.PagerSlidingTabStrip;
import com.alnedor.android.baobao.tabpag.TabFragmentFactory;

/**
 * 我的意向单：全部、待确认、已通过、已取消四个tab，布局与我的订单相同
 */
public class MyIntentOrderActivity extends FragmentActivity {

	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userorder);
		((TextView) findViewById(R.id.layout_title_text)).setText("我的意向单");
		// 意向单没有状态菜单
		findViewById(R.id.check_order).setVisibility(View.GONE);
		// The back button simply finishes the activity.
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must be set before setAdapter, because getCount and getPageTitle read titles.
		titles = getResources().getStringArray(R.array.intent_titles);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new IntentPagerAdapter(getSupportFragmentManager()));
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// setShouldExpand makes the tabs share the strip's width.
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
	}

	class IntentPagerAdapter extends FragmentStatePagerAdapter {

		public IntentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may drop off-screen fragments and call getItem again, so
			// each call returns a new fragment.
			return TabFragmentFactory.createIntentOrderFragment(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
