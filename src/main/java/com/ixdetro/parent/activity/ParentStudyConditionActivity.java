package com.ixdetro.parent.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.KnowledgeAnalyse;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.FillListView;
import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a parent the study statistics for the bound child; without a bound child it inflates a
 * prompt to bind one instead of requesting data.
 */
public class ParentStudyConditionActivity extends ToolBarActivity {

    LoadingView loadingView;
    ScrollView containerLayout;
    ImageView emptyView;
    FillListView listView;
    MyGridview gridView;
    TextView goodView;
    View bindView;
    /**
     * Bound through the generated view binder; the other view fields are looked up by hand in
     * onCreate.
     */
    @Bind(R.id.center_viewStub)
    ViewStub mViewStub;

    private View.OnClickListener mOnClicklitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_bind:
                    openActivity(ParentChildActivity.class);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_study_condition);
        setTopBar(R.string.parent_study_condition_title);
        gridView = (MyGridview) findViewById(R.id.grid_view);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        listView = (FillListView) findViewById(R.id.list_view);
        goodView = (TextView) findViewById(R.id.study_condition_good);
        containerLayout = (ScrollView) findViewById(R.id.content);
        // Scales a 180 by 180 design size to device pixels; setCompoundDrawables needs explicit
        // bounds or the drawable is not drawn.
        int scale = AbViewUtil.scale(getApplicationContext(), 180.0f);
        Drawable navEixt = getResources().getDrawable(R.drawable.icon_good);
        navEixt.setBounds(0, 0, scale, scale);
        goodView.setCompoundDrawables(null, navEixt, null, null);
        int scalex = AbViewUtil.scale(getApplicationContext(), 28.0f);
        int scaley = AbViewUtil.scale(getApplicationContext(), 18.0f);
        Drawable navExit = getResources().getDrawable(R.drawable.nav_exit);
        navExit.setBounds(0, 0, scalex, scaley);
        // The arrow on the right of the title hints that tapping the title opens the subject
        // picker.
        titleView.setCompoundDrawables(null, null, navExit, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoupwindow();//选择科目
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty parent value means no child is bound, so the bind prompt replaces the loading
        // view and no request is sent.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUserInfo().getParent())) {//绑定孩子
            inflatBindView();
            loadingView.setVisibility(View.GONE);
        } else {
            // Runs on every resume, so the subject settings are fetched again each time the screen
            // comes back.
            String url = NetConstant.questionSetting;
            netHelper.getRequest(null, url, NetConstant.QUESTION_SETTING1);
        }
    }

    /**
     * Runs on the main thread, so views can be touched directly.
     */
    public void onEventMainThread(BusEvent event) {
        String msg = event.getMsg();
        if (EventConstant.ChangeSubject.equals(msg)) {
            CourseBean courseBean = (CourseBean) event.getData();
            // The title combines the name looked up in xds for the user's xd with the chosen
            // subject's name.
            String xdName = MyApplication.newInstance().xds.get(MyApplication.newInstance().getUserInfo().getXd());
            titleView.setText(xdName + courseBean.getChname());
            String xd = MyApplication.newInstance().getUserInfo().getXd();
            showProgressDialog(R.string.pull_to_refresh_refreshing_label);
            RequestParams rp = new RequestParams();
            rp.put("xd", xd);
            rp.put("chid", courseBean.getChid());
            // The analysis arrives later in handleHttpMessage; the empty adapters below clear the
            // old subject's rows meanwhile.
            netHelper.getRequest(rp, NetConstant.testAnalyzing, NetConstant.TEST_ANALYZING);
            List<KnowledgeAnalyse> list = new ArrayList<>();
            listView.setAdapter(new ParentStudyConditionActivity$ListAdapter(this, getApplicationContext(), list));
            // A null count makes the grid show only its four labels until the analysis arrives.
            gridView.setAdapter(new ParentStudyConditionActivity$GridAdapter(this, getApplicationContext(), null));
        } else if (EventConstant.InitCourses.equals(msg)) {
            initPopupWindowView();
        }

    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        try {
            boolean isSuccess = bean.isSuccess();
            int requestCode = bean.getRequestCode();
            int errcode = bean.getErrcode();
            String errmsg = bean.getErrmsg();
            // A failed request hides the whole content area; a nonzero errcode below keeps the
            // container but hides the list.
            if (!isSuccess) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                return;
            }
            if (errcode != 0) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (NetConstant.QUESTION_SETTING1 == requestCode) {
                JSONObject data = bean.getJsonObject().getJSONObject("data");//数据请解析getJSONObject("data")里的数据
                JSONObject jsonObject = data.getJSONObject("settings");
                if (jsonObject != null) {
                    // Clearing first means xd keys that are no longer returned drop out of the
                    // shared map.
                    MyApplication.newInstance().xdSubjects.clear();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String xd = iterator.next().toString();
                        JSONObject object = jsonObject.getJSONObject(xd);
                        MyApplication.newInstance().xdSubjects.put(xd, object);
                    }
                    // The InitCourses event leads back to onEventMainThread, which builds the
                    // subject popup from the refreshed map.
                    EventBus.getDefault().post(new BusEvent(EventConstant.InitCourses));
                }
            } else if (NetConstant.TEST_ANALYZING == requestCode) {
                JSONObject data = bean.getJsonObject().getJSONObject("data");//数据请解析getJSONObject("data")里的数据
                // The list text goes through ValidateUtil.convertToChinese before Gson parses it.
                if (data != null) {
                    JSONObject count = data.getJSONObject("count");
                    gridView.setAdapter(new ParentStudyConditionActivity$GridAdapter(this, getApplicationContext(), count));
                    Gson gson = new Gson();
                    JSONArray knowledgeAnalying = data.getJSONArray("knowledge_analying");
                    Type type = new TypeToken<ArrayList<KnowledgeAnalyse>>() {
                    }.getType();
                    List<KnowledgeAnalyse> list = gson.fromJson(ValidateUtil.convertToChinese(knowledgeAnalying.toString()), type);
                    // An empty or null analysis list shows the "good" view in place of the list.
                    if (list != null && list.size() != 0) {
                        listView.setAdapter(new ParentStudyConditionActivity$ListAdapter(this, getApplicationContext(), list));
                        listView.setVisibility(View.VISIBLE);
                        goodView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        goodView.setVisibility(View.VISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                }
            } else if(NetConstant.CREATE_PAPER == requestCode){
                JSONObject jsonObject = bean.getJsonObject();
                String pid = jsonObject.getJSONObject("data").getString("pid");
                if(!TextUtils.isEmpty(pid)){
                    Bundle bundle = new Bundle();

                    bundle.putString("pid", pid);
                    // The access token and pid are joined straight onto the questionTest URL.
                    bundle.putString("url", NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
                    bundle.putInt("paperType", 1);
                    openActivity(TaskAnswerActivity.class, bundle);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        } finally {
            // Runs on every path, including the early returns, so the loading view never stays
            // visible.
            loadingView.setVisibility(View.GONE);
        }
    }

    private void inflatBindView() {
        emptyView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so later resumes reuse the stored bindView.
        if (bindView == null) {
            bindView = mViewStub.inflate();
            ImageView imageView = (ImageView) bindView.findViewById(R.id.from_parent);
            int width = AbViewUtil.scale(this, 162);
            int height = AbViewUtil.scale(this, 288);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            View goBindTxt = bindView.findViewById(R.id.go_bind);
            goBindTxt.setOnClickListener(mOnClicklitener);
        }
    }
}
