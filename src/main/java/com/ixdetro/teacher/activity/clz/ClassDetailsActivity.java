package com.ixdetro.teacher.activity.clz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 班级详情：班级信息、班级成员，老师可进入班级管理（转让或解散）
 */
public class ClassDetailsActivity extends ToolBarActivity implements View.OnClickListener {

    TextView classname, classid, schoolName, username, dateline, memeberCount;
    Button btnManage;
    int clsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_details);
        setTopBar(R.string.class_detail);
        classname = (TextView) findViewById(R.id.classname);
        classid = (TextView) findViewById(R.id.classid);
        schoolName = (TextView) findViewById(R.id.schoolName);
        username = (TextView) findViewById(R.id.username);
        dateline = (TextView) findViewById(R.id.dateline);
        memeberCount = (TextView) findViewById(R.id.memeberCount);
        btnManage = (Button) findViewById(R.id.btnManage);
        findViewById(R.id.view_class_users).setOnClickListener(this);
        btnManage.setOnClickListener(this);
        // 只有老师可以管理班级；家长从孩子的班级进入时只查看
        if (!TEACHER.equals(MyApplication.newInstance().getUserInfo().identity)) {
            btnManage.setVisibility(View.GONE);
        }
        clsId = getIntent().getExtras().getInt("clsId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a class renamed or dissolved meanwhile shows as it is now.
        RequestParams params = new RequestParams();
        params.put("class_id", clsId);
        netHelper.getRequest(params, NetConstant.getClassInfo, NetConstant.GET_CLASSE_INFO);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("clsId", clsId);
        if (v.getId() == R.id.view_class_users) {
            openActivity(TeacherClassUsersActivity.class, bundle);
        } else if (v.getId() == R.id.btnManage) {
            openActivityResult(ClassExitActivity.class, bundle, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ClassExitActivity answers RESULT_OK once the class has been handed over to another teacher.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.GET_CLASSE_INFO == requestCode) {
                        JSONObject data = baseBean.getJsonObject().getJSONObject("data");
                        ClassDetail cd = new Gson().fromJson(data.toString(), ClassDetail.class);
                        classname.setText(cd.getClassname());
                        classid.setText(getString(R.string.class_number) + cd.getClassid());
                        if (cd.getSchool() != null) {
                            schoolName.setText(cd.getSchool().getCustomerName());
                        }
                        username.setText(getString(R.string.class_info_teacher) + cd.getUsername());
                        dateline.setText(getString(R.string.class_info_time) + TimeUtils.timeStamp2Date(cd.getDateline(), null));
                        memeberCount.setText(cd.getMember_count() + "人");
                    }
                } else {
                    // 班级已解散或不存在
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                    finish();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
