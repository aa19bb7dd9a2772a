/*
 * Lists resource sets from the server and lets the user filter them by textbook version and grade
 * from a right-hand drawer. onCreate builds the views and adapters, sends an unfiltered request
 * carrying only xd and chid, and fills the version grid from the course data. handleHttpMessage
 * parses each GET_RESOURCE_SET reply into the list adapter and then shows or hides the empty view.
 * Tapping a version reloads the grade grid and clears the grade choice; OK clears the list and
 * requests again with the chosen version and grade, while reset clears the list and the grade
 * choice. Tapping a row opens ResourceSetDetailActivity with that set's id.
 */
package com.ixdetro.teacher.activity.resources;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ResourceSetBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.base.widget.SimpleDividerItemDecoration;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.ResourceSetAdapter;
import com.ixdetro.teacher.adapter.TeachMaterialGridAdapter;
import com.ixdetro.teacher.adapter.TeachMaterialGridGradeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSetsActivity extends ToolBarActivity {
    private RecyclerView mRecyclerView;
    private ResourceSetAdapter mResSetAdapter;
    List<ResourceSetBean> mResSetList;

    DrawerLayout mDrawerLayout;
    GridView mGvTeachMaterialVersion;
    GridView mGvTeachMaterialGrade;
    TeachMaterialGridAdapter mVersionAdapter;
    TeachMaterialGridGradeAdapter mGradeAdapter;
    /**
     * -1 means no grade is chosen: OK refuses to send until onGradeSelected stores a position, and
     * both onVersionSelected and reset set it back to -1.
     */
    int mSelectedGradePos = -1;
    /** The version whose grades the grade grid shows; its key is sent as versionid. */
    DataMap mSelectedVersion;
    /**
     * Backs the version grid through mVersionAdapter; entry 0 is the "全部" entry with key "-1",
     * followed by the course's versions.
     */
    List<DataMap> mMaterialVerList = new ArrayList<>();
    /**
     * Backs the grade grid through mGradeAdapter and is refilled in place whenever a version is
     * tapped.
     */
    List<DataMap> mMaterialGradeList = new ArrayList<>();
    private Button mBtnOk;
    private Button mBtnReset;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset://重置
                    clearResourceData();
                    mSelectedGradePos = -1;
                    // Detaching and reattaching both adapters makes each grid rebuild its item
                    // views; the grade list and mSelectedVersion keep their contents.
                    mGvTeachMaterialVersion.setAdapter(null);
                    mGvTeachMaterialGrade.setAdapter(null);
                    mGvTeachMaterialGrade.setAdapter(mGradeAdapter);
                    mGvTeachMaterialVersion.setAdapter(mVersionAdapter);
                    break;
                case R.id.btn_ok://确定
                    // The grade grid stays empty until a version is tapped, so passing this check
                    // also means mSelectedVersion has been set.
                    if (mSelectedGradePos == -1) {
                        ToastUtil.showToast(ResourceSetsActivity.this, "请选择年级");
                        return;
                    }
                    clearResourceData();
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    // The chosen grade's key is sent as category_id.
                    DataMap map = mGradeAdapter.getItem(mSelectedGradePos);
                    RequestParams params = new RequestParams();
                    params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
                    params.put("chid",MyApplication.newInstance().getUserInfo().getChid());
                    // Integer.valueOf throws NumberFormatException if the key is not numeric. A
                    // key of -1 (ALL_VERSION_KEY) means no versionid filter.
                    int versionId = Integer.valueOf(mSelectedVersion.getKey());
                    // For example, the "全部" entry has key "-1" and so adds no versionid, while a
                    // version with key "3" adds versionid=3.
                    if (versionId != ALL_VERSION_KEY) {
                        params.put("versionid", versionId);
                    }
                    params.put("category_id", map.getKey());
                    // The request code makes handleHttpMessage route the reply to handleMyResSet.
                    netHelper.getRequest(params, NetConstant.getResourceSet, NetConstant.GET_RESOURCE_SET);
                    break;
            }
        }
    };

    @Bind(R.id.loading)
    LoadingView loadingView;

    @Bind(android.R.id.empty)
    View mEmptyView;

    /**
     * 清除资源列表数据
     */
    final void clearResourceData() {
        mResSetAdapter.clear();
    }

    /**
     * Runs after every reply, failures included; for example, an OK request that returns no sets
     * leaves the cleared adapter at 0 items, so the empty view is shown.
     */
    private void handleEmptyLayout() {
        if (mResSetAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_set);
        setTopBar(R.string.title_activity_izy);

        initViews();
        initEvents();

        // The first load carries no versionid or category_id, so it is not filtered by version or
        // grade.
        RequestParams params=new RequestParams();
        params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        params.put("chid",MyApplication.newInstance().getUserInfo().getChid());
        netHelper.getRequest(params, NetConstant.getResourceSet, NetConstant.GET_RESOURCE_SET);

        // setTeachMaterialVersion catches its own errors, so this handler sees only failures while
        // getting the course bean, and the app then exits.
        try {
            setTeachMaterialVersion(MyApplication.newInstance().getCourseBeanByXd());
        } catch (Exception e) {
            ToastUtil.showToast(this, "无法获取到教材版本，请重新打开APP~");
            MyApplication.newInstance().ExitApp();
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Must run before initEvents, which uses mDrawerLayout and mRecyclerView, and initData
        // creates the adapters that later methods rely on.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mGvTeachMaterialVersion = (GridView) findViewById(R.id.gv_teach_material_version);
        mGvTeachMaterialGrade = (GridView) findViewById(R.id.gv_teach_material_grade);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        initData();
    }

    @Override
    public void handleHttpMessage(final BaseBean baseBean) {
        // A false success marks a network failure and a non-zero errcode marks a server-side logic
        // error; both show errmsg. The loading view is hidden in finally, and the empty-view check
        // runs even if parsing threw.
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();

            if (success) {
                if (errcode == 0) { // 正确返回
                    if (NetConstant.GET_RESOURCE_SET == requestCode) {
                        handleMyResSet(baseBean);
                    }
                } else { // 逻辑异常

                    ToastUtil.showToast(ResourceSetsActivity.this, errmsg);
                }
            } else { // 网络异常

                ToastUtil.showToast(ResourceSetsActivity.this, errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadingView.setVisibility(View.GONE);
        }
        handleEmptyLayout();
    }

    /**
     * Reads the "data" array from the reply and converts it with Gson into ResourceSetBean
     * objects. A missing or non-array "data" throws JSONException, which handleHttpMessage catches
     * and logs. Only a non-empty result is appended to the adapter.
     */
    private void handleMyResSet(BaseBean baseBean) throws JSONException {
        Gson gson = new Gson();
        JSONArray data = baseBean.getJsonObject().getJSONArray("data");
        Type type = new TypeToken<List<ResourceSetBean>>() {
        }.getType();
        // The parsed list replaces mResSetList, which row clicks index, so positions refer to this
        // reply's items.
        mResSetList = gson.fromJson(data.toString(), type);
        if (mResSetList != null && !mResSetList.isEmpty()) {
            mResSetAdapter.addAll(mResSetList);
        }
    }

    private void initEvents() {
        // With the drawer indicator disabled, the toggle shows the filter icon set below instead
        // of its own drawer icon.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawerOpen, R.string.drawerClose);
        toggle.setHomeAsUpIndicator(R.drawable.ic_filter_list_white_18dp);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(toggle);
        findViewById(R.id.btn_ok).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_reset).setOnClickListener(mOnClickListener);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The position indexes mResSetList rather than the adapter.
                        ResourceSetBean resourceSetBean = mResSetList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", Long.valueOf(resourceSetBean.getId()));
                        openActivity(ResourceSetDetailActivity.class, bundle);
                    }
                }
        );
    }

    /**
     * Key given to the "全部" version entry; OK sends no versionid when this key is chosen.
     */
    private static final int ALL_VERSION_KEY = -1;

    @OnItemClick(R.id.gv_teach_material_version)
    public void onVersionSelected(int position) {
        mSelectedGradePos = -1;
        mSelectedVersion = mMaterialVerList.get(position);
        setTeachMaterialGrade(mSelectedVersion);
    }

    @OnItemClick(R.id.gv_teach_material_grade)
    public void onGradeSelected(int position) {
        mSelectedGradePos = position;
    }

    public void onEventMainThread(BusEvent event) {
        String event_message = event.getMsg();
        if (EventConstant.InitCourses.equals(event_message)) {
        }
    }

    /**
     * Puts the "全部" entry first, then one entry per key of the versions JSON in keys() order; for
     * example, {"1":"A"} gives [("-1","全部"),("1","A")]. If there are no versions the list is left
     * unchanged, and an error part-way leaves it partly filled and is only logged.
     */
    public void setTeachMaterialVersion(CourseBean courseBean) {
        try {
            JSONObject versionJson = courseBean.getVersions();
            if (null != versionJson) {
                mMaterialVerList.clear();
                mMaterialVerList.add(new DataMap(ALL_VERSION_KEY + "", "全部"));
                Iterator<?> keys = versionJson.keys();

                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String nameString = versionJson.getString(key);
                    DataMap datamap = new DataMap(key, nameString);
                    mMaterialVerList.add(datamap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 教材信息
     */
    private void setTeachMaterialGrade(DataMap dataMap) {
        // Refilled in place rather than replaced, because mGradeAdapter was built from this list
        // object; the categories are looked up by version key and the user's chid.
        mMaterialGradeList.clear();
        mMaterialGradeList.addAll(MyApplication.newInstance().getCategorys(dataMap.getKey(), MyApplication.newInstance()
                .getUserInfo().getChid()));
        mGradeAdapter.notifyDataSetChanged();

    }

    private void initData() {
        // Starts empty so the adapter has a list before the first reply arrives.
        mResSetList = new ArrayList<>();
        mResSetAdapter = new ResourceSetAdapter(this, mResSetList);
        mRecyclerView.setAdapter(mResSetAdapter);
        mVersionAdapter = new TeachMaterialGridAdapter(this, mMaterialVerList);
        mGvTeachMaterialVersion.setAdapter(mVersionAdapter);
        // Single-choice mode lets the version grid track one checked item at a time.
        mGvTeachMaterialVersion.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        mGradeAdapter = new TeachMaterialGridGradeAdapter(this, mMaterialGradeList);
        mGvTeachMaterialGrade.setAdapter(mGradeAdapter);
    }
}
