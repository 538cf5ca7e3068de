/*
 * Serves a fixed list of prebuilt views as pager pages, each with a matching title. A page is
 * added to the container when shown and removed when dropped.
 */
package cn.seldenor.share.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 作为页面的 ViewPager 适配器，并为 TabLayout 提供各页标题
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;
    /**
     * Must hold at least as many entries as mViews, or getPageTitle throws
     * IndexOutOfBoundsException for the later pages.
     */
    private final List<String> mTitles;

    public ViewPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
