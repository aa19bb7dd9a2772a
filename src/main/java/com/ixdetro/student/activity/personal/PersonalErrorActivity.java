package com.ixdetro.student.activity.personal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.bean.GroupBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists wrong-answer groups by knowledge point. It works like the collect screen but uses the
 * fault-complex type.
 */
public class PersonalErrorActivity extends ToolBarActivity implements
		View.OnClickListener {

	//错题的ListView
	ExpandableListView listView;

	//无数据时提示用图标
	TextView noImg;
	//加载图标
	LoadingView loadingView;

	List<GroupBean> groups = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968641);
		setTopBar(2131165423);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		// The list is fetched again on every resume, so the counts follow answers made on the
		// detail screen.
		super.onResume();
		String xd = MyApplication.newInstance().getUserInfo().getXd();
		RequestParams params = new RequestParams();
		params.put("xd", xd);
		params.put("type", "fault-complex");

		// The reply is handled only when its request code is QUESTION_FAULT.
		netHelper.getRequest(params, NetConstant.questionFault, NetConstant.QUESTION_FAULT);
	}

	public void initViews() {
		listView = (ExpandableListView) findViewById(2131624119);
		noImg = (TextView) findViewById(2131624216);
		loadingView = (LoadingView) findViewById(2131624102);
		Drawable drawable = getResources().getDrawable(2130903207);
		int d = AbViewUtil.scale(getApplicationContext(), 352F);
		drawable.setBounds(0, 0, d, d);
		noImg.setCompoundDrawables(null, drawable, null, null);
	}

	private void initData() {

	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean success = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String errmsg = baseBean.getErrmsg();
		int errcode = baseBean.getErrcode();
		try {
			if (success) {
				if (NetConstant.RESULT_OK == errcode
						&& NetConstant.QUESTION_FAULT == requestCode) {
					JSONArray array = baseBean.getJsonObject().getJSONArray(
							"data");
					 if (array != null
								&& array.length() > 0) {
						groups.clear();
						listView.setVisibility(View.VISIBLE);
						noImg.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						listView.setAdapter(new PersonalErrorActivity$ItemAdapter(this, getApplicationContext()));
					} else {
						// An empty reply drops the previous groups and shows the empty view.
						groups.clear();
						listView.setVisibility(View.GONE);
						noImg.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}

					// Parse failures, such as a missing key or a non-numeric "total", fall to the
					// catch, which shows the empty view.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String chid = json.getString("chid");
						String num = json.getString("number");
						String name = json.getString("name");
						GroupBean group = new GroupBean(chid, name, num);
						
						JSONArray list = json.getJSONArray("knowledges");
						// The group total is the sum of the child totals, for example 2 and 4 give
						// "6".
						int count = 0;
						for (int j = 0; j < list.length(); j++) {
							JSONObject object = list.getJSONObject(j);
							String id = object.getString("knowledge_id");
							String total = object.getString("total");
							// "total" must be a decimal integer string, or parseInt throws.
							count += Integer.parseInt(total);
							String n = object.getJSONObject("name").getString(
									"name");
							ChildBean ch = new ChildBean(id, n, total);
							group.getChilds().add(ch);
						}
						group.setCount(""+count);
						groups.add(group);
					}
					// The adapter is set again after groups is filled, so the list is rebuilt
					// from the completed data.
					if (array.length() > 0) {
						listView.setAdapter(new PersonalErrorActivity$ItemAdapter(this, getApplicationContext()));
					}
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listView.setVisibility(View.GONE);
			noImg.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

}
