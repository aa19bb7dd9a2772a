/*
 * Shows the teacher's favourite resources and resource sets, reloaded each time the screen comes
 * back into view. onCreate fills in the optional count summary, then sets up an adapter that
 * starts empty and a click handler. onResume asks for the list. handleHttpMessage keeps the raw
 * reply rows in mData and fills the adapter from those same rows. Because both come from one
 * array, an adapter position is also the index into mData. The click handler relies on this: it
 * reads the row's raw typeid to choose which detail screen to open.
 */
package com.ixdetro.teacher.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.bean.TotalResource;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.base.widget.SimpleDividerItemDecoration;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.resources.ResourcePakageDetailActivity;
import com.ixdetro.teacher.activity.resources.ResourceSetDetailActivity;
import com.ixdetro.teacher.adapter.ResourcePackageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏：收藏的资源和资源集，点击打开详情；回到本界面时重新加载，取消的收藏随之消失
 */
public class MyFavoriteActivity extends ToolBarActivity {
    RecyclerView mRecyclerView;
    LoadingView loadingView;
    /**
     * Shown only when the adapter holds no rows after a reply has been handled.
     */
    View mEmptyView;
    ResourcePackageAdapter mAdapter;
    /**
     * The raw reply rows, in the adapter's order; typeid 0 marks a resource set.
     */
    JSONArray mData = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        setTopBar(R.string.person_collect);

        // MeFragment passes null until its favourite count has arrived.
        TotalResource total = (TotalResource) getIntent().getSerializableExtra(TotalResource.class.getSimpleName());
        TextView tvTotal = (TextView) findViewById(R.id.tv_favorite_total);
        if (total != null) {
            // The six counts fill the placeholders of favorite_total_summary in this order: total,
            // bag, kejian, xuean, shijuan, set.
            tvTotal.setText(getString(R.string.favorite_total_summary, total.getTotal(), total.getTotal_bag(), total.getTotal_kejian(),
                    total.getTotal_xuean(), total.getTotal_shijuan(), total.getTotal_set()));
        } else {
            tvTotal.setVisibility(View.GONE);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadingView = (LoadingView) findViewById(R.id.loading);
        mEmptyView = findViewById(android.R.id.empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        // The adapter starts empty; every reply clears it and refills it.
        mAdapter = new ResourcePackageAdapter(this, new ArrayList<ResourceBean>());
        mRecyclerView.setAdapter(mAdapter);
        // The click reads mData rather than the adapter's beans, because the branch below needs
        // the raw typeid and itemid of the row.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    JSONObject item = mData.getJSONObject(position);
                    Bundle bundle = new Bundle();
                    // A row with typeid 0 opens the set screen under the key "id". Any other row
                    // opens the package screen with typeidroot taken from the row. For example,
                    // {typeid: 3, itemid: 42} opens ResourcePakageDetailActivity with itemid 42
                    // and typeidroot 3.
                    if (item.getInt("typeid") == 0) {
                        bundle.putLong("id", item.getLong("itemid"));
                        openActivity(ResourceSetDetailActivity.class, bundle);
                    } else {
                        bundle.putLong("itemid", item.getLong("itemid"));
                        bundle.putInt("typeidroot", item.getInt("typeid"));
                        openActivity(ResourcePakageDetailActivity.class, bundle);
                    }
                } catch (Exception e) {
                    // A missing key, or a position with no matching row in mData, makes the JSON
                    // lookup throw; the stack trace is printed and the click does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No parameters are sent. The reply reaches handleHttpMessage with request code
        // GET_FAVORITE_RESOURCE_LIST. This also runs once right after onCreate, so it is the first
        // load as well.
        netHelper.getRequest(null, NetConstant.getFavoriteResourceList, NetConstant.GET_FAVORITE_RESOURCE_LIST);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            // If the request failed or errcode is nonzero, the server's errmsg is toasted and both
            // mData and the adapter keep their previous rows.
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.GET_FAVORITE_RESOURCE_LIST == requestCode) {
                        // mData is replaced before parsing, so the next click indexes the new
                        // rows.
                        mData = baseBean.getJsonObject().getJSONArray("data");
                        Type type = new TypeToken<List<ResourceBean>>() {
                        }.getType();
                        List<ResourceBean> list = new Gson().fromJson(mData.toString(), type);
                        // Clearing first keeps repeated resumes from stacking copies of the same
                        // favourites.
                        mAdapter.clear();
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
            // The finally block runs even when parsing throws, so the spinner always goes away.
            // The empty view then follows the adapter count: zero favourites shows it.
            loadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
