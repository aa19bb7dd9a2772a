/*
 * Lists resources of one typeidroot, taken from the intent, loading one page at a time and
 * appending each page as the user reaches the bottom. getData sends the user's xd and chid, the
 * typeidroot and pageNum. handleHttpMessage stores the reply's page info in pageResult and appends
 * the rows to the adapter. The scroll listener moves pageNum on only when pageResult says more
 * pages exist and no request is pending. isLoading is set in getData and cleared in the finally of
 * handleHttpMessage, so only one page request is in flight at a time. Tapping a row opens the
 * package detail screen with this list's typeidroot.
 */
package com.ixdetro.teacher.activity.resources;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.base.widget.SimpleDividerItemDecoration;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.ResourcePackageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源列表：课件、学案、试卷（typeidroot 3、8、7），按页加载，滑到底部加载下一页
 */
public class ResourceListActivity extends ToolBarActivity {
    RecyclerView mRecyclerView;
    LoadingView loadingView;
    View mEmptyView;
    ResourcePackageAdapter mAdapter;
    /**
     * Handed to the adapter at construction; the click handler looks up the tapped row here by
     * adapter position.
     */
    List<ResourceBean> mResourceList = new ArrayList<>();
    int typeidroot;
    /**
     * The 1-based page last requested; getData sends it unchanged.
     */
    int pageNum = 1;
    /**
     * Null until the first successful reply, which keeps the scroll listener from asking for page
     * 2 before page 1 has arrived.
     */
    PageResult pageResult;
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_list);
        // Used when the caller passes no typeidroot; the same value goes with every page request
        // and into the detail screen.
        typeidroot = getIntent().getIntExtra("typeidroot", ResourceBean.TYPE_PACKAGE);
        String title = getIntent().getStringExtra("title");
        // Callers without a title extra get the resource package title.
        setTopBar(title != null ? title : getString(R.string.resource_package_title));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadingView = (LoadingView) findViewById(R.id.loading);
        mEmptyView = findViewById(android.R.id.empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        mAdapter = new ResourcePackageAdapter(this, mResourceList);
        mRecyclerView.setAdapter(mAdapter);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("itemid", Long.valueOf(mResourceList.get(position).getItemid()));
                bundle.putInt("typeidroot", typeidroot);
                openActivity(ResourcePakageDetailActivity.class, bundle);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部且还有下一页时加载下一页
                if (!isLoading && pageResult != null && pageNum < pageResult.getTotal_page()
                        && !recyclerView.canScrollVertically(1)) {
                    pageNum++;
                    getData();
                }
            }
        });
        getData();
    }

    private void getData() {
        // Set before the request goes out so further scroll callbacks skip paging until the reply
        // is handled.
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        params.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        params.put("typeidroot", typeidroot);
        params.put("page", pageNum);
        netHelper.getRequest(params, NetConstant.getResourceList, NetConstant.GET_RESOURCE_LIST);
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
                    if (NetConstant.GET_RESOURCE_LIST == requestCode) {
                        Gson gson = new Gson();
                        // Overwritten by every reply, so the total page count always comes from
                        // the latest page.
                        pageResult = gson.fromJson(baseBean.getJsonObject().getJSONObject("page").toString(), PageResult.class);
                        Type type = new TypeToken<List<ResourceBean>>() {
                        }.getType();
                        List<ResourceBean> list = gson.fromJson(baseBean.getJsonObject().getJSONArray("data").toString(), type);
                        // Rows are appended, not replaced, so earlier pages stay in the list.
                        mAdapter.addAll(list);
                    }
                } else {
                    ToastUtil.showToast(this, errmsg);
                }
            } else {
                ToastUtil.showToast(this, errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared on every reply, failed or not, so scrolling can trigger a request again.
            isLoading = false;
            loadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
