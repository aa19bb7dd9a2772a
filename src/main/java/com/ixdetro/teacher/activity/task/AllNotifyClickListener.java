package com.ixdetro.teacher.activity.task;

import android.view.View;

import com.ixdetro.base.net.NetConstant;
import com.ixdetro.teacher.R;
import com.loopj.android.http.RequestParams;

class AllNotifyClickListener implements View.OnClickListener {
    final NotifyStudentActivity owner;
    AllNotifyClickListener(NotifyStudentActivity notifyStudentActivity) {
        owner = notifyStudentActivity;
    }

    @Override
    public void onClick(View view) {
        // Sends class_id and task_id with no uid, notifying every listed student at once, under
        // the same request code as a single notice.
        owner.showProgressDialog(R.string.hint61);
        RequestParams params = new RequestParams();
        params.put("class_id", owner.class_id);
        params.put("task_id", owner.task_id);
        owner.netHelper.getRequest(params, NetConstant.notifyTaskStudent, NetConstant.NOTIFY_STUDENT);
    }
}
