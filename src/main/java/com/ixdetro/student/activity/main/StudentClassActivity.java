/*
 * Lists the signed-in student's classes. Each onResume sends a GET_MY_CLASSES request through
 * netHelper. handleHttpMessage receives the reply, shows a toast for a failed response or a
 * nonzero errcode, and otherwise parses the data array into ClassBean objects that fill a
 * RecyclerView. The parsed list also refreshes the static clsIds, which the join button passes to
 * ClassSearchActivity; tapping a row passes that row's class id to ClassInfoActivity. The loading
 * view is hidden after every reply, whatever the outcome.
 */
package com.ixdetro.student.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.adapter.ClassAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.clsinfo.ClassInfoActivity;
import com.ixdetro.student.activity.clsinfo.ClassSearchActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 学生登陆后的班级列表
 * <p/>
 * handleHttpMessage此方法为网络请求的回调函数
 */
public class StudentClassActivity extends ToolBarActivity {
    public RecyclerView mRecyclerView; // 班级的数据内容采用RecyerView
    ClassAdapter adapter; // 适配器
    List<ClassBean> classBeanList = null;//班级列表数据
    /**
     * Static, so it is shared by all instances and outlives this activity. It holds the ids as
     * strings and is cleared and refilled on each successful load.
     */
    public static ArrayList<String> clsIds = new ArrayList<String>();//所有班级Id
    LoadingView loadingView;

    Button btnJoin;

    // 没班级时显示的View
    ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class);

        mRecyclerView = (RecyclerView) findViewById(R.id.class_recyclerview);
        // recyclerView fixedSize
        mRecyclerView.setHasFixedSize(true);
        emptyView = (ImageView)findViewById(R.id.cls_name_empty_view);
        loadingView= (LoadingView)findViewById(R.id.loading);
        // The list stays hidden until a non-empty reply arrives.
        mRecyclerView.setVisibility(View.GONE);
        btnJoin = (Button)findViewById(R.id.btn_local_join);
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the ids known at click time. Before the first successful load, it is
                // empty or still holds what an earlier load left.
                bundle.putStringArrayList("clsIds",clsIds);
                openActivity(ClassSearchActivity.class,bundle);
            }
        });


        // 以垂直方式列举
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        setTopBar(R.string.cls_list_title);

        // 添加Item的点击事件
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        Bundle bundle = new Bundle();
                        // position indexes classBeanList, which matches the adapter because both
                        // are set together from the same list.
                        bundle.putInt("clsId", classBeanList.get(position).getClass_id());
                        openActivity(ClassInfoActivity.class,bundle);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Requesting here reloads the list every time the screen returns to the foreground, for
        // example when coming back from ClassSearchActivity.
        super.onResume();
        // 获取我的班级列表请求
        netHelper.getRequest(null, NetConstant.getMyClasses, NetConstant.GET_MY_CLASSES);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean httpSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errMsg = baseBean.getErrmsg();
            // Both a transport failure and an errcode other than 0 show errmsg and stop handling.
            // The finally block still hides the loading view.
            if (!httpSuccess) {
                ToastUtil.showToast(getApplicationContext(), errMsg);
                return;
            } else {
                if (errcode != 0) {
                    ToastUtil.showToast(getApplicationContext(), errMsg);
                    return;
                }
            }
            if (NetConstant.GET_MY_CLASSES == requestCode) {
                Gson gson = new Gson();
                JSONObject obj = baseBean.getJsonObject();
                JSONArray arr = obj.getJSONArray("data");
                // If "data" is missing or is not an array, getJSONArray throws, and the catch
                // block shows this same empty state.
                if (arr == null || arr.length() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    return;
                }
                // The TypeToken keeps the generic ArrayList<ClassBean> type, so Gson builds
                // ClassBean elements rather than generic maps.
                Type type = new TypeToken<ArrayList<ClassBean>>() {}.getType();
                // 把json数据转化成中文
                classBeanList = gson.fromJson(ValidateUtil.convertToChinese(arr.toString()), type);
                adapter = new ClassAdapter(getApplicationContext(), classBeanList);
                mRecyclerView.setAdapter(adapter);

                // Cleared before refilling so that ids from an earlier load are not duplicated;
                // for example, classes 3 and 7 give ["3","7"].
                clsIds.clear();
                // 保存所有班级Id，供加入班级页面使用
                for(ClassBean bean:classBeanList){
                    clsIds.add(""+bean.getClass_id());
                }
                emptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a parse failure, falls back to the empty image with the
            // list hidden.
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }finally {
            loadingView.setVisibility(View.GONE);
        }
    }
}
