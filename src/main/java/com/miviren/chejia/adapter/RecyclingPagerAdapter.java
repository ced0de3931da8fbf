/*
 * Lets a ViewPager reuse page views: destroyItem puts each removed view in a pool, and
 * instantiateItem hands one back to getView as convertView. getView must fully rebind a view that
 * may come from any earlier position.
 */
package com.miviren.chejia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter built on list-style getView: pages taken off the pager are handed back as
 * convertView for later pages.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> mRecycled = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently removed view; convertView is null only while the pool is empty,
        // as for the first pages.
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, because instantiateItem returns it.
        return view == object;
    }
}
