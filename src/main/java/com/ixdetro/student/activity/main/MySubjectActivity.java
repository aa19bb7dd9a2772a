/*
 * Lists the current user's tasks in a RecyclerView and opens a class's task list when a row is
 * tapped. The identity in the user info sets the title in onCreate. In onResume it decides whether
 * tasks are fetched or a bind prompt is inflated from the view stub. handleHttpMessage parses the
 * task reply into subjectBeans, which both the adapter and the click handler read, switches
 * between the list and an empty image, and hides the loading view after every reply.
 */
package com.ixdetro.student.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Bind;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.adapter.MySubjectAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.SubjectBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.parent.activity.ChildTaskListActivity;
import com.ixdetro.parent.activity.ParentChildActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的任务列表页面
 */

public class MySubjectActivity extends ToolBarActivity implements MySubjectAdapter.OnRecyclerViewListener {



    /**
     * Stays null until the bind prompt is first inflated.
     */
    View bindView;
    ArrayList<SubjectBean> subjectBeans;
    int count = 5;


    @Bind(R.id.viewstub)
    ViewStub mViewStub;
    ImageView emptyView;
    public RecyclerView mRecyclerView;
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_my);

        // Students get the my-tasks title; any other identity gets the child-task title.
        String identity = MyApplication.newInstance().getUserInfo().identity;
        if (STUDENT.equals(identity))
            setTopBar(R.string.my_tasks);
        else
            setTopBar(R.string.child_task);


        emptyView = (ImageView) findViewById(R.id.iv_empty);
        loadingView = (LoadingView) findViewById(R.id.loadView);


        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Declares that item changes never alter the RecyclerView's own size, so it can skip
        // relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        // 使用一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);




        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {



                        Bundle bundle = new Bundle();
                        // Rows exist only after a reply has set the adapter from subjectBeans, so
                        // the position indexes that same list.
                        bundle.putString("clsName", subjectBeans.get(position).getClassDetail().getClassname());
                        bundle.putString("clsId", subjectBeans.get(position).getClass_id());
                        openActivity(ChildTaskListActivity.class, bundle);

                    }
                });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the task list is fetched again each time.
        String identity = MyApplication.newInstance().getUserInfo().identity;
        if (STUDENT.equals(identity))
            netHelper.getRequest(null, NetConstant.getMyTasks, NetConstant.GET_MY_TASKS);
        else if(TextUtils.isEmpty(MyApplication.newInstance().getUserInfo().getParent())){//未绑定小孩
            // A non-student whose user info has no parent value gets the bind prompt instead of a
            // request; the loader is hidden here because no request is sent to hide it.
            inflateBindView();
            loadingView.setVisibility(View.GONE);
        }else
            netHelper.getRequest(null, NetConstant.getMyTasks, NetConstant.GET_MY_TASKS);
    }





    @Override
    public void onItemClick(int position) {
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * 解析json串
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // The base handler runs first; this one then handles only the task reply.
        super.handleHttpMessage(baseBean);
        try {
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            // A failed request, a non-zero error code and a parse exception all fall back to the
            // empty image, with the message shown where one exists.
            if (!isSuccess) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else if (errcode == 0) {
                if (NetConstant.GET_MY_TASKS == requestCode) {
                    Gson gson = new Gson();

                    JSONArray array = baseBean.getJsonObject().getJSONArray("data");
                    // An empty data array shows the empty image; the return still passes through
                    // finally, so the loader is hidden.
                    if (array != null && array.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        return;
                    }

                    Type type = new TypeToken<ArrayList<SubjectBean>>() {
                    }.getType();
                    // subjectBeans is replaced on each reply, and later clicks read the new list.
                    subjectBeans = gson.fromJson(array.toString(), type);
                    MySubjectAdapter adapter = new MySubjectAdapter(subjectBeans);
                    adapter.setOnRecyclerViewListener(this);
                    mRecyclerView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }finally {
            // Runs on every path, including the early return and exceptions.
            loadingView.setVisibility(View.GONE);
        }


    }




    /**
     * Only the bind button is routed here, and it opens ParentChildActivity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind:
                    openActivity(ParentChildActivity.class);
                    break;
            }
        }
    };


    private void inflateBindView(){
        emptyView.setVisibility(View.GONE);
        // ViewStub.inflate can be called only once, because the stub removes itself when inflated,
        // so the inflated view is kept and reused on later resumes.
        if (bindView == null) {
            bindView = mViewStub.inflate();
            ImageView child = (ImageView) bindView.findViewById(R.id.iv_child);
            // The child image is sized 162 by 288 after AbViewUtil.scale adjusts it for the
            // device.
            int wid = AbViewUtil.scale(MySubjectActivity.this, 162);
            int hei = AbViewUtil.scale(MySubjectActivity.this, 288);

            child.getLayoutParams().width = wid;
            child.getLayoutParams().height = hei;
            bindView.findViewById(R.id.btn_bind).setOnClickListener(mOnClickListener);

        }
    }



}
