/*
 * Shows the onboarding screens as three swipeable pages, Guide1, Guide2 and Guide3 in that order.
 * initEvent puts the pages into the fragments list, wraps the list in a FragmentPagerAdapter and
 * attaches it to the ViewPager injected from the layout.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.fristfragment.Guide1;
import com.alnedor.android.baobao.fristfragment.Guide2;
import com.alnedor.android.baobao.fristfragment.Guide3;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @ViewInject(R.id.viewpager) private ViewPager viewPager;
    /**
     * Backing store for the adapter; its order is the page order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Context context;
    private FragmentPagerAdapter adapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        context = this;
        Guide1 guide1 = new Guide1();
        Guide2 guide2 = new Guide2();
        Guide3 guide3 = new Guide3();

        fragments.add(guide1);
        fragments.add(guide2);
        fragments.add(guide3);

        // The adapter reads the list on each call, so the list must be filled before setAdapter;
        // FragmentPagerAdapter keeps the fragments it has created and asks getItem only for
        // positions it has not made yet.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);

    }

}
