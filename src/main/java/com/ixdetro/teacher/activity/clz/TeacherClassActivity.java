/*
 * Shows the classes of the signed-in teacher and links to joining, creating or opening a class.
 * Each onResume requests the class list, so returning from the join, create or detail screens
 * refreshes it. handleHttpMessage caches the raw JSON under "myclasses", parses it into ClassBean
 * objects, rebuilds the static clsIds list and the adapter, and switches between the list and an
 * empty message. The loading view is hidden after every reply, whatever its outcome.
 */
package com.ixdetro.teacher.activity.clz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.adapter.ClassAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 老师班级界面
 */
public class TeacherClassActivity extends ToolBarActivity {

    @Bind(R.id.my_class_join)
    TextView my_class_join;
    @Bind(R.id.my_class_create)
    TextView my_class_create;

    /**
     * Unlike the bound fields, these two use the platform list and empty ids and are looked up by
     * hand in initViews.
     */
    RecyclerView mClassRecyclerView;
    TextView mEmptyText;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    ClassAdapter adapter;
    /**
     * Stays null until the first successful reply; the item click handler indexes it by position.
     */
    List<ClassBean> classBeanList = null;
    /**
     * Static and public, so one list is shared by every instance and readable from other classes;
     * it is cleared and refilled with the class ids on each successful list reply.
     */
    public static List<Integer> clsIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class);
        setTopBar(R.string.class_title);
        initViews();
        initEvents();
    }

    private void initEvents() {
        findViewById(R.id.layout_class_join).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_class_create).setOnClickListener(mOnClickListener);
    }

    private void initViews() {
        mClassRecyclerView = (RecyclerView) findViewById(android.R.id.list);
        mEmptyText = (TextView) findViewById(android.R.id.empty);

        Drawable joinDrawable = this.getResources().getDrawable(R.drawable.ic_class_join);
        // setCompoundDrawables draws only within the bounds set on the drawable, so each icon is
        // given a fixed 48 by 48 pixel box first.
        joinDrawable.setBounds(0, 0, 48, 48);
        my_class_create.setCompoundDrawables(joinDrawable, null, null, null);

        Drawable createDrawable = this.getResources().getDrawable(R.drawable.ic_class_create);
        createDrawable.setBounds(0, 0, 48, 48);
        my_class_join.setCompoundDrawables(createDrawable, null, null, null);

        mEmptyText.setText(R.string.class_empty_text);
        scaleEmptyText(mEmptyText);

        ItemClickSupport.addTo(mClassRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                // Passes the tapped class's id under "clsId" to the detail screen.
                bundle.putInt("clsId", classBeanList.get(position).getClass_id());
                openActivity(ClassDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume rather than once in onCreate, with no parameters.
        netHelper.getRequest(null, NetConstant.getMyClasses, NetConstant.GET_MY_CLASSES);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Click ids not matched by either case do nothing.
            switch (v.getId()) {
                case R.id.layout_class_join:
                    openActivity(ClassJoinActivity.class);
                    break;
                case R.id.layout_class_create:
                    openActivity(ClassCreateActivity.class);
                    break;
            }
        }
    };

    /**
     * ********************************************************************************
     * ************************************************接口回调**************************
     * ********************************************************************************
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.GET_MY_CLASSES == requestCode) {
                        Gson gson = new Gson();
                        JSONArray data = baseBean.getJsonObject().getJSONArray("data");
                        // The unconverted JSON text is saved before parsing, so the cache is
                        // written even if parsing fails afterwards.
                        MyApplication.newInstance().savePreference("myclasses", data.toString());
                        Type type = new TypeToken<ArrayList<ClassBean>>() {
                        }.getType();
                        // The text passes through ValidateUtil.convertToChinese before Gson maps
                        // it to ClassBean objects.
                        classBeanList = gson.fromJson(ValidateUtil.convertToChinese(data.toString()), type);
                        clsIds.clear();
                        for (ClassBean cls : classBeanList) {
                            clsIds.add(cls.getClass_id());
                        }
                        // A new adapter and layout manager are created on every reply instead of
                        // updating the previous adapter.
                        adapter = new ClassAdapter(getApplicationContext(), classBeanList);
                        mClassRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        mClassRecyclerView.setAdapter(adapter);
                        // An empty array hides the list and shows the empty message; for example a
                        // reply whose data is [] gives zero rows and the empty text.
                        if (data != null && data.length() > 0) {
                            mClassRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyText.setVisibility(View.GONE);
                        } else {
                            mClassRecyclerView.setVisibility(View.GONE);
                            mEmptyText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            // A parsing or view failure falls back to showing the empty message.
            e.printStackTrace();
            mClassRecyclerView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } finally {
            // Runs for successful replies, error codes and exceptions alike, so the loading view
            // never stays visible after a reply.
            loadingView.setVisibility(View.GONE);
        }
    }

}
