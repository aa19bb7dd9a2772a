/*
 * Shows the student list passed in the intent through an UnSubmitAdapter and sends notification
 * requests for a task. The intent extras give the class id, the task id and the list. A button
 * sends one request for the whole class and task. A bus event carrying a student's uid sends the
 * same request narrowed to that student. Both paths use the NOTIFY_STUDENT request code, so
 * handleHttpMessage reports either one with the same success toast.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.UnSubmitAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class NotifyStudentActivity extends ToolBarActivity {

    public ListView listView;
    Button allNotify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubmit);

        listView = (ListView) findViewById(R.id.listView);
        // The extras must hold class_id, task_id and datas; they are read once here and kept in
        // fields for both request paths.
        class_id = getIntent().getExtras().getString("class_id");
        task_id = getIntent().getExtras().getString("task_id");
        setTopBar(R.string.title_unsubmit_student);
        classRankList = getIntent().getExtras().getParcelableArrayList("datas");
        listView.setAdapter(new UnSubmitAdapter(getApplicationContext(), classRankList));
        allNotify = (Button) findViewById(R.id.btn_all_notify);
        allNotify.setOnClickListener(new AllNotifyClickListener(this));
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        // The event data is read as a String uid; only NOTIFY_STUDENT events send a request, which
        // carries class_id, task_id and that uid as parameters.
        String uid = (String) event.getData();
        if (EventConstant.NOTIFY_STUDENT.equals(event.getMsg())) {
            showProgressDialog(R.string.hint61);
            RequestParams params = new RequestParams();
            params.put("class_id", class_id);
            params.put("task_id", task_id);
            params.put("uid", uid);
            netHelper.getRequest(params, NetConstant.notifyTaskStudent, NetConstant.NOTIFY_STUDENT);
        }
    }

    List<SubmitDetail> classRankList;
    String class_id;
    String task_id;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // The base handling runs first; then a success, a server error or a failed request each
        // end in a toast.
        super.handleHttpMessage(baseBean);
        try {
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (isSuccess) {
                if (errcode == 0) {
                    // Any successful notify reply, for one student or for all, shows the same
                    // message.
                    if (NetConstant.NOTIFY_STUDENT == requestCode) {
                        ToastUtil.showToast(getApplicationContext(), R.string.notifty_success);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static listener that holds the activity as owner; its request leaves out uid, which is what
     * sets the class-wide notify apart from the per-student one in onEvent.
     */
    static class AllNotifyClickListener implements View.OnClickListener {
        final NotifyStudentActivity owner;
        AllNotifyClickListener(NotifyStudentActivity notifyStudentActivity) {
            owner = notifyStudentActivity;
        }

        @Override
        public void onClick(View view) {
            owner.showProgressDialog(R.string.hint61);
            RequestParams params = new RequestParams();
            params.put("class_id", owner.class_id);
            params.put("task_id", owner.task_id);
            owner.netHelper.getRequest(params, NetConstant.notifyTaskStudent, NetConstant.NOTIFY_STUDENT);
        }
    }
}
