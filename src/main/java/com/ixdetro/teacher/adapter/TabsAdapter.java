package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.ixdetro.base.bean.BusEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Keeps a TabHost and a ViewPager in step: each tab is one fragment page, choosing a tab turns
 * to its page and turning a page selects its tab. Whenever the tab changes, a BusEvent with the
 * tab's tag is posted, so the screen can follow (its title).
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

    /**
     * Holds the fragment class and arguments of one page. Its index in mTabs equals the tab's
     * index in the TabHost.
     */
    static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    /** The tabs show no content of their own: the pages are in the ViewPager. */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size view, since each tab's content is shown by the ViewPager.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The TabHost needs content on a spec before addTab.
        tabSpec.setContent(new DummyTabFactory(mContext));
        // Adding the first tab makes it current and calls onTabChanged, which turns the pager.
        // mTabs grows first so that page index already exists.
        mTabs.add(new TabInfo(clss, args));
        mTabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // FragmentPagerAdapter calls getItem only when no fragment is held for that position yet.
        // A new fragment is built from the class and args.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab index and page index match because tabs and pages are added together in one order.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
        // The posted message is the tab's tag.
        EventBus.getDefault().post(new BusEvent(tabId));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Setting the tab that is already current does nothing, so this and onTabChanged don't
        // loop.
        mTabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
