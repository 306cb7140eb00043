/*
 * Serves a fixed list of prebuilt views as ViewPager pages: a page's view is added when the pager
 * asks for it and removed when the pager drops it. The view itself is the page key, so
 * isViewFromObject compares by identity.
 */
package com.alnedor.android.baobao.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;
    public ViewPagerAdapter(List<View> pages){
        this.pages=pages;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages
                .get(position));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return pages!=null?pages.size():0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // ViewGroup.addView throws if the view still has a parent, so a page has to be removed
        // through destroyItem before it is instantiated again.
        View v=pages.get(position);
        // An empty click listener still makes the page clickable, so taps on it are taken by the
        // page.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        ((ViewPager) container).addView(v);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
