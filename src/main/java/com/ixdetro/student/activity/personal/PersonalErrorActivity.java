/*
 * Shows the signed-in user's fault-complex question records in an expandable list grouped by chid.
 * Each resume sends the request with the user's xd value, and handleHttpMessage parses the reply
 * into GroupBean groups whose ChildBean children come from each group's knowledges array. The
 * nested ItemAdapter draws headers and rows from the shared groups list by position. A child row's
 * ChildClickListener opens ErrorViewActivity with that child's question URL. The list is shown
 * when data exists, and the empty-view text when the array is empty or parsing throws.
 */
package com.ixdetro.student.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdetro.R;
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

public class PersonalErrorActivity extends ToolBarActivity implements
		View.OnClickListener {

	//错题的ListView
	ExpandableListView listView;

	//无数据时提示用图标
	TextView noImg;
	//加载图标
	LoadingView loadingView;

	/**
	 * Shared by the activity, the adapter and every click listener. It is indexed by position, so
	 * its contents must match what the attached adapter reports.
	 */
	List<GroupBean> groups = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_error);
		setTopBar(R.string.person_error_note);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		// The request is sent on every resume, so the list refreshes after returning from
		// ErrorViewActivity. The reply comes back through handleHttpMessage tagged QUESTION_FAULT.
		super.onResume();
		String xd = MyApplication.newInstance().getUserInfo().getXd();
		RequestParams params = new RequestParams();
		params.put("xd", xd);
		params.put("type", "fault-complex");

		netHelper.getRequest(params, NetConstant.questionFault, NetConstant.QUESTION_FAULT);
	}

	public void initViews() {
		listView = (ExpandableListView) findViewById(R.id.listView);
		noImg = (TextView) findViewById(R.id.noImg);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		// The empty-state icon is drawn above the noImg text, with both sides set by
		// AbViewUtil.scale from 352.
		Drawable drawable = getResources().getDrawable(R.mipmap.nodata);
		int d = AbViewUtil.scale(getApplicationContext(), 352F);
		drawable.setBounds(0, 0, d, d);
		noImg.setCompoundDrawables(null, drawable, null, null);
	}

	private void initData() {

	}

	/**
	 * Only a successful reply with errcode RESULT_OK and request code QUESTION_FAULT is parsed. An
	 * unsuccessful one shows errmsg as a toast, and anything else leaves the screen unchanged.
	 */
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
						// The old groups are dropped so a refresh replaces rather than extends the
						// list.
						groups.clear();
						listView.setVisibility(View.VISIBLE);
						noImg.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						listView.setAdapter(new ItemAdapter(this, getApplicationContext()));
					} else {
						// An empty reply drops the previous groups and shows the empty view.
						groups.clear();
						listView.setVisibility(View.GONE);
						noImg.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}

					// With an empty array no groups are built, and the empty view set above stays.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String chid = json.getString("chid");
						String num = json.getString("number");
						String name = json.getString("name");
						GroupBean group = new GroupBean(chid, name, num);
						
						// Each group's children are read from knowledges, using total as the
						// count. A missing key or a non-numeric total throws into the catch, which
						// shows the empty view.
						JSONArray list = json.getJSONArray("knowledges");
						int count = 0;
						for (int j = 0; j < list.length(); j++) {
							JSONObject object = list.getJSONObject(j);
							String id = object.getString("knowledge_id");
							String total = object.getString("total");
							count += Integer.parseInt(total);
							String n = object.getJSONObject("name").getString(
									"name");
							ChildBean ch = new ChildBean(id, n, total);
							group.getChilds().add(ch);
						}
						// The header count is the sum of the children's totals; for example,
						// totals "2", "4" and "1" give "7".
						group.setCount(""+count);
						groups.add(group);
					}
					// The adapter is attached again after parsing so the list shows the filled
					// groups. Visibility was already set before the loop.
					if (array.length() > 0) {
						listView.setAdapter(new ItemAdapter(this, getApplicationContext()));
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

	/**
	 * Every group and child is looked up by position in activity.groups. Ids are positions and so
	 * are reported as unstable across refreshes.
	 */
	static class ItemAdapter extends BaseExpandableListAdapter
	{

		PersonalErrorActivity activity;
		Context context;

		public boolean hasStableIds()
		{
			return false;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		public int getChildrenCount(int groupPosition)
		{
			return activity.groups.get(groupPosition).getChilds().size();
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
		{
			// The offered row view is reused when present, and a new one is inflated otherwise.
			if(view == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_personal_child, null);
			}
			TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
			ChildBean child = activity.groups.get(groupPosition).getChilds().get(childPosition);
			// Replacing the listener on each bind keeps a recycled row tied to the child it
			// currently displays.
			view.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));
			txtTitle.setText(child.getName() + "(错" + child.getCount() + "题)");
			return view;
		}


		public Object getGroup(int groupPosition)
		{
			return groupPosition;
		}

		public int getGroupCount()
		{
			return activity.groups.size();
		}

		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
		{
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_personal_group, null);
			}
			TextView txt = (TextView)view.findViewById(R.id.txt);
			int w = AbViewUtil.scale(context, 32F);
			int h = AbViewUtil.scale(context, 18F);
			// The arrow drawn right of the count is arr_down when expanded and arr_up when
			// collapsed, sized 32 by 18 through AbViewUtil.
			if (isExpanded)
			{
				Drawable drawable = context.getResources().getDrawable(R.mipmap.arr_down);
				drawable.setBounds(0, 0, w, h);
				txt.setCompoundDrawables(null, null, drawable, null);
			} else
			{
				Drawable drawable1 = context.getResources().getDrawable(R.mipmap.arr_up);
				drawable1.setBounds(0, 0, w, h);
				txt.setCompoundDrawables(null, null, drawable1, null);
			}
			txt.setText("错" + activity.groups.get(groupPosition).getCount() + "题");
			TextView txtName = (TextView)view.findViewById(R.id.txtName);
			txtName.setText(activity.groups.get(groupPosition).getName());
			int size = AbViewUtil.scale(context, 96F);
			// The group's chid is the key into MyApplication.imgs for the icon's resource id,
			// drawn at a square size scaled from 96.
			Drawable icon = context.getResources().getDrawable(MyApplication.newInstance().imgs.get(activity.groups.get(groupPosition).getChid()).intValue());
			if(icon != null)
			{
				icon.setBounds(0, 0, size, size);
				txtName.setCompoundDrawables(icon, null, null, null);
			}
			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		public ItemAdapter(PersonalErrorActivity activity, Context context)
		{
			this.activity = activity;
			this.context = context;
		}

		/**
		 * Keeps the group and child positions from the bind and resolves the ChildBean only when
		 * clicked.
		 */
		static class ChildClickListener implements View.OnClickListener
		{

			private final ItemAdapter adapter;
			final int childPosition;
			final int groupPosition;

			public void onClick(View view)
			{
				ChildBean child = adapter.activity.groups.get(groupPosition).getChilds().get(childPosition);
				Intent intent = new Intent(adapter.activity, ErrorViewActivity.class);
				intent.putExtra("name", child.getName());
				// The URL passes type fault-complex, the child's knowledge_id and the user's
				// access token as query parameters for ErrorViewActivity to load.
				intent.putExtra("url", NetConstant.questionView + "?type=fault-complex&knowledge_id=" + child.getKnowledge_id() + "&access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token());
				adapter.activity.startActivity(intent);
			}

			ChildClickListener(ItemAdapter adapter, int groupPosition, int childPosition)
			{
				this.adapter = adapter;
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}
		}
	}
}
