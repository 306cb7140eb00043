/*
 * Shows the user's orders as swipeable tabs: a ViewPager whose pages come from TabFragmentFactory
 * and whose titles come from TabTitles, bound to a PagerSlidingTabStrip. The starting tab comes
 * from the "tabnum" extra, and setupTabs builds the adapter, binds the strip and jumps to a tab
 * index. Tapping the check-order area sends the current tab's title to TablaActivity with request
 * code 100. A reply with result code 101 carries a "tabCount" index and rebuilds the tabs on that
 * page. The titles array is filled by the adapter's constructor and read by the click handler, so
 * setupTabs must run before any click.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.tabpag.PagerSlidingTabStrip;
import com.alnedor.android.baobao.tabpag.TabFragmentFactory;
import com.alnedor.android.baobao.tabpag.TabTitles;

public class UserOrderActivity extends FragmentActivity {

	private int tabIndex = 0;
	private TextView titleText;
	private LinearLayout checkOrderLayout;
	private int selectedPosition;
	private String selectedTitle;

	private Button backButton;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private static final String TAG="UserOrderActivity.this";
	private String[] titles;
	private int pageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState );
		setContentView(R.layout.activity_userorder);
		titleText = (TextView) findViewById(R.id.layout_title_text);
		backButton   = (Button) findViewById(R.id.title_back);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		checkOrderLayout=(LinearLayout) findViewById(R.id.check_order);
		tabStrip=(PagerSlidingTabStrip) findViewById(R.id.tabs);
		titleText.setText("我的订单");
		if(getIntent().getExtras()!=null){
			// Whenever the intent has any extras, "tabnum" is read as a decimal string, so "2"
			// opens the third tab; without extras the first tab (index 0) is used.
			this.tabIndex= Integer.parseInt(getIntent().getStringExtra("tabnum"));
		}
		// Runs before the strip's listener is set below, so the listener that setupTabs registers
		// is followed by the one from onCreate.
		setupTabs(tabIndex);
		checkOrderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserOrderActivity.this, TablaActivity.class);
				// selectedPosition is taken from the pager's current item,
				// so this is the title of the tab currently shown.
				selectedPosition=viewPager.getCurrentItem();
				// Indexes the titles array filled by TabPagerAdapter; pages and titles share one
				// order because getCount is titles.length.
				selectedTitle=titles[selectedPosition];
				intent.putExtra("title", selectedTitle);
				startActivityForResult(intent, 100);
				
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// page selected
			@Override
			public void onPageSelected(int position) {
				selectedPosition=position;
				
			}
			
			// page scrolled
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			// scroll state changed
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * The parameter is the tab index to show, not a count. The method styles the strip, attaches a
	 * new adapter, binds the strip to the pager and only then selects the page. Each call creates
	 * a fresh adapter and so reloads the titles.
	 */
	private void setupTabs(int count) {
			tabStrip.setScrollOffset(0);
			tabStrip.setShouldExpand(true);
			tabStrip.setIndicatorHeight(10);
			tabStrip.setIndicatorColor(getResources().getColor(R.color.red));
			tabStrip.setTextColor(getResources().getColor(R.color.heise));
			tabStrip.setSelectedTextColor(getResources().getColor(R.color.red));
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
			tabStrip.setViewPager(viewPager);
			viewPager.setCurrentItem(count);
			// Registers the logging listener; onCreate sets a different listener after its first
			// call here, while later calls from onActivityResult register this one again.
			tabStrip.setOnPageChangeListener(new PageChangeLogger());
			
		}
	class PageChangeLogger implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state){
			Log.i(TAG, "onPageScrollStateChanged");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.i(TAG, "onPageScrolled");
		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected");
			 // Logs the tab strip's child view count, not the selected position.
			 Log.i(TAG, tabStrip.getChildCount() + "====position");
		}
	}
	
	class TabPagerAdapter extends FragmentStatePagerAdapter{

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			// Fills the activity's titles field as a side effect, which the click handler and the
			// rebuild in onActivityResult depend on.
			titles=TabTitles.getTitles(R.array.expand_titles);
		}

		// page fragment
		@Override
		public Fragment getItem(int position) {
			return TabFragmentFactory.createOrderFragment(position);
		}

		// page count
		@Override
		public int getCount() {
			// Both branches give titles.length, so an empty array means no pages.
			return titles.length==0?0:titles.length;
		}
		
		// page title
		@Override
		public CharSequence getPageTitle(int position) {
			String title=titles[position];
			// An empty title is returned as null, so only non-empty strings come back as page
			// titles.
			title=((title!=null && !title.equals(""))?title:null);
			return title;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when starting TablaActivity, and 101 is the result code
		// that carries a "tabCount" string with the tab index to open, e.g. "1" reopens the pager
		// on the second tab.
		if (requestCode == 100 && resultCode == 101) {
			tabIndex = Integer.parseInt(data.getStringExtra("tabCount"));
			setupTabs(tabIndex);
		}
	}
	
}
