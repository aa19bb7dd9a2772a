package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final ClassRankFragment owner;
    RankItemClickListener(ClassRankFragment classRankFragment) {
        owner = classRankFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the fragment's list by position, so it relies on the adapter holding the same list
        // in the same order.
        String result_id = owner.classRankList.get(position).getResult_id();
        // A student with no result id has no report to open, so a hint is shown instead.
        if (TextUtils.isEmpty(result_id)) {
            ToastUtil.showToast(owner.getContext(), R.string.no_exercise);
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putString("resultId", result_id);
            mBundle.putString("username", owner.classRankList.get(position).getUsername());
            mBundle.putString("uid", owner.classRankList.get(position).getUid());
            owner.openActivity(ReportActivity.class, mBundle);
        }
    }
}
