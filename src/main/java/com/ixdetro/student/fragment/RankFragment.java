/*
 * Shows a class ranking: onCreateView inflates the layout and keeps its ListView, and
 * onViewCreated reads the parcelable rank list under "datas" from the arguments and hands it to
 * RankListAdapter.
 */
package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixdetro.base.bean.ClassRank;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.student.R;

import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 日志TAG
	 */
	private static final String TAG = "TaskFragmentMe";

	ListView listView;
	List<ClassRank> classRankList;
	public static RankFragment newInstance() {
		RankFragment fragment = new RankFragment();
		return fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");

        View view = inflater.inflate(
                R.layout.page_task_class_query_result, container, false);
        listView = (ListView) view.findViewById(R.id.listView1);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
    	 Bundle args = getArguments();
    	 // newInstance sets no arguments, so the caller must supply a bundle containing "datas"
    	 // before the view is created, or getArguments returns null here.
    	 classRankList = args.getParcelableArrayList("datas");
    	 listView.setAdapter(new RankListAdapter(this, getContext(), classRankList));
    };

	@Override
	public void onClick(View v) {
		// No view registers this listener in the code shown, and every id falls to the empty
		// default.
		switch (v.getId()) {
			default:
				break;
		}
	}

	
	
}
