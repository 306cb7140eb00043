/*
 * Shows either a logged-out layout with a button to the login screen or a logged-in layout with a
 * tab strip over a ViewPager of order fragments. setupTabs builds the pager adapter, whose
 * constructor loads tabTitles, binds the strip and selects a starting tab; selectedTab then
 * follows page selections. Tapping the check-order area sends the selected tab's title to
 * TablaActivity with request code 100. A result of 101 carries back a tab index that rebuilds the
 * pager on that tab. onResume decides which layout is visible from the stored user id.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.activity.TablaActivity;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.tabpag.PagerSlidingTabStrip;
import com.alnedor.android.baobao.tabpag.TabFragmentFactory;
import com.alnedor.android.baobao.tabpag.TabTitles;
import com.alnedor.android.baobao.util.UserPrefs;

/**
 *  2. 我的订单页面
 */
public class HomePageFragment_2 extends BaseFragment {

	private String[] tabTitles;

	private TextView titleText;

	private Button titleBackButton;
	
	private Button goIndexButton;

	private PagerSlidingTabStrip tabStrip;

	private ViewPager orderPager;
	

	/**
	 * selectedTab tracks the visible order page and is the index into tabTitles when TablaActivity
	 * is opened.
	 */
	private int selectedTab, tabIndex;
	//返回时要显示的tab
	private int tabCount = 0;

	private String selectedTitle;
	
	private LinearLayout noLoginLayout,/*未登录布局*/
			loggedInLayout;//已登录布局

	//查看订单的布局
	private LinearLayout checkOrderLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_homepage2;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

		titleText = (TextView) rootView.findViewById(R.id.layout_title_text);
		titleBackButton = (Button) rootView.findViewById(R.id.title_back);
		goIndexButton = (Button) rootView.findViewById(R.id.go_index_but);
		orderPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		checkOrderLayout = (LinearLayout) rootView.findViewById(R.id.check_order);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		noLoginLayout = (LinearLayout) rootView.findViewById(R.id.no_login_lay);
		loggedInLayout = (LinearLayout) rootView.findViewById(R.id.order_login);

		titleText.setText("我的订单");
		titleBackButton.setVisibility(View.GONE);

		//绑定tab栏布局
		setupTabs(tabCount);

		goIndexButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});

		checkOrderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						TablaActivity.class);

				// tabTitles is filled only once setupTabs has built an OrderPagerAdapter, which
				// happens earlier in initListener, so this tap can read it; the request code 100
				// is matched in onActivityResult.
				selectedTitle = tabTitles[selectedTab];
				intent.putExtra("title", selectedTitle);
				startActivityForResult(intent, 100);
			}
		});

		// Registered after setupTabs has set an OrderPageChangeListener; both listeners only copy
		// the selected page into selectedTab.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1,
								   int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				selectedTab = arg0;
			}
		});

	}

	@Override
	protected void initEvent() {

	}

	/**
	 * 绑定数据
	 */
	private void setupTabs( int targetTab) {

		tabStrip.setScrollOffset(0);
		tabStrip.setShouldExpand(true);
		tabStrip.setIndicatorHeight(10);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.red));
		tabStrip.setDividerColor(getResources().getColor(R.color.huise));
		tabStrip.setTextColor(getResources().getColor(R.color.heise));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.red));

		orderPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		// A new adapter is built on every call, and its constructor reloads tabTitles; the
		// fragment for each page comes from TabFragmentFactory by position.
		orderPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
		tabStrip.setViewPager(orderPager);
		orderPager.setCurrentItem(targetTab);
		// Set directly as well as through the listener, so the title sent to TablaActivity matches
		// targetTab even before any page change is reported.
		selectedTab = targetTab;
		tabStrip.setOnPageChangeListener(new OrderPageChangeListener());
	}

	/**
	 * 定义页面切换的改变，及处理事件
	 */
	class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			tabStrip.getChildCount();
			selectedTab = position;

		}
	}

	/**
	 * 订单tab页的适配器
	 */
	class OrderPagerAdapter extends FragmentStatePagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);

			//初始化 tabs
			tabTitles = TabTitles.getStringArray(R.array.expand_titles);
		}

		@Override
		public Fragment getItem(int position) {

			return TabFragmentFactory.createOrderFragment(position);
		}

		@Override
		public int getCount() {

			// The empty case also yields 0, so the count is simply the number of titles loaded
			// from R.array.expand_titles.
			return tabTitles.length == 0 ? 0 : tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// A null or empty title is reported as null rather than as an empty string.
			return tabTitles[position] == null || tabTitles[position].equals("")
					? null
					: tabTitles[position];
		}

	}

	/**
	 * 返回时根据tabCount切换到对应的tab
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the request started from the check-order tap (100) that returns result code 101 is
		// handled; any other result leaves the tabs untouched.
		if (requestCode == 100
				&& resultCode == 101) {

			// The tab index arrives as a string extra: "2" rebuilds the pager on its third tab. A
			// missing or non-numeric value makes Integer.parseInt throw NumberFormatException.
			tabCount = Integer.parseInt(data.getStringExtra("tabCount"));

			setupTabs(tabCount);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-evaluated on every resume, so returning from the login screen swaps to the order
		// layout without rebuilding the tabs.
		if (!UserPrefs.getInstance(getActivity()).hasUserId()) {

			noLoginLayout.setVisibility(View.VISIBLE);

			loggedInLayout.setVisibility(View.GONE);
		} else {

			noLoginLayout.setVisibility(View.GONE);

			loggedInLayout.setVisibility(View.VISIBLE);
		}
	}
}
