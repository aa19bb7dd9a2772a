package com.ixdetro.teacher.activity.clznotice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BuletionBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.MyNoticeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ Description:班级公告：我的班级的公告列表，上拉加载下一页，点击查看详情和留言
 */
public class MyNoticeActivity extends ToolBarActivity {

	PullToRefreshListView mPtrNoticeListView;

	int pageNum = 1;
	PageResult pageResult;
	List<BuletionBean> allDatas = new ArrayList<BuletionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		setTopBar(R.string.my_notice);
		mPtrNoticeListView = (PullToRefreshListView) findViewById(R.id.mPtrNoticeListView);
		mPtrNoticeListView.setMode(Mode.PULL_FROM_END);
		mPtrNoticeListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getNotices();
			}
		});
		mPtrNoticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header row shifts positions, so the notice is taken from the list itself.
				Bundle bundle = new Bundle();
				bundle.putSerializable("notice", (BuletionBean) parent.getItemAtPosition(position));
				openActivity(MyNoticeDetailActivity.class, bundle);
			}
		});
		getNotices();
	}

	/**
	 * 获取公告列表
	 */
	public void getNotices() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", pageNum);
		netHelper.getRequest(requestParams, NetConstant.getClassBuletion, NetConstant.CLASS_BULETION);
	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean success = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String errmsg = baseBean.getErrmsg();
		int errcode = baseBean.getErrcode();

		mPtrNoticeListView.onRefreshComplete();
		try {
			if (success && NetConstant.RESULT_OK == errcode) {
				if (NetConstant.CLASS_BULETION == requestCode) {
					Gson gson = new Gson();
					JSONArray notices = baseBean.getJsonObject().getJSONArray("data");
					Type buletionListType = new TypeToken<ArrayList<BuletionBean>>(){}.getType();
					JSONObject pageJSON = baseBean.getJsonObject().getJSONObject("page");
					pageResult = gson.fromJson(pageJSON.toString(), PageResult.class);
					List<BuletionBean> showList = gson.fromJson(ValidateUtil.convertToChinese(notices.toString()), buletionListType);
					// A short page is the last one and is asked for again on the next pull; once all
					// notices are shown its rows are not added twice.
					if (allDatas.size() < pageResult.getTotal_count()) {
						allDatas.addAll(showList);
						if (pageResult.getPer_page() == showList.size()) {
							pageNum ++;
						}
						mPtrNoticeListView.setAdapter(new MyNoticeAdapter(this, allDatas));
					}
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
