/*
 * Shows a resource set's detail sections in an expandable list. onCreateView inflates the layout
 * and binds mExListView through ButterKnife. The list stays empty until a GET_RESOURCE_DETAIL bus
 * event arrives, whose ResourceSetDetail payload builds a new adapter with its details and picture
 * URL.
 */
package com.ixdetro.teacher.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ResourceSetDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.ResourceSetDetailAdapter;

public class ResSetContentFragment extends BaseFragment {
    @Bind(R.id.exListView)
    ExpandableListView mExListView;

    ResourceSetDetailAdapter mAdapter;

    public ResSetContentFragment() {
    }

    public static ResSetContentFragment newInstance() {
        Bundle args = new Bundle();
        ResSetContentFragment fragment = new ResSetContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEvent(BusEvent event) {
        // Event names are matched ignoring case. The payload is cast to ResourceSetDetail, so this
        // event must carry one.
        if (EventConstant.GET_RESOURCE_DETAIL.equalsIgnoreCase(event.getMsg())) {
            ResourceSetDetail data = (ResourceSetDetail) event.getData();
            mAdapter = new ResourceSetDetailAdapter(getContext(), data.getDetails(), data.getPicurl());
            mExListView.setAdapter(mAdapter);
            // Group 0 opens by default so the first section shows without a tap.
            mExListView.expandGroup(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_set_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
