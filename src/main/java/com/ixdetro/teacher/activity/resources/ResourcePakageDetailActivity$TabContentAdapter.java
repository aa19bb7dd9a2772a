package com.ixdetro.teacher.activity.resources;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.teacher.ui.fragment.ResourceContentDetailFragment;
import com.ixdetro.teacher.ui.fragment.ResourceIntroFragment;

//TabContent Adapter
public class ResourcePakageDetailActivity$TabContentAdapter extends FragmentPagerAdapter {

    Context context;
    int count = 0;

    /**
     * count must be 1 or 2; getItem returns a fragment only for positions 0 and 1.
     */
    public ResourcePakageDetailActivity$TabContentAdapter(Context cx, FragmentManager fm, int count) {
        super(fm);
        context = cx;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            ResourceIntroFragment introFragment = ResourceIntroFragment.newInstance();
            fragment = introFragment;
            Bundle bundle = new Bundle();
            bundle.putInt("typeidroot",ResourcePakageDetailActivity.typeidroot);
            introFragment.setArguments(bundle);
        } else if (position == 1) {
            ResourceContentDetailFragment detailFragment = ResourceContentDetailFragment.newInstance();
            fragment = detailFragment;
            Bundle bundle = new Bundle();
            bundle.putInt("typeidroot",ResourcePakageDetailActivity.typeidroot);
            detailFragment.setArguments(bundle);
        }
        // Any position above 1 returns null, which the pager cannot show.
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
