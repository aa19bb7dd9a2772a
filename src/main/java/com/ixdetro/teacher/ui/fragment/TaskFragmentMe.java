/*
 * Shows a teacher's tasks in a pull-to-refresh expandable list, grouped by formatted start date
 * with the newest-sorting date group first. Each resume, pull-to-refresh and successful task
 * update sends a page-1 list request through netHelper, and handleHttpMessage rebuilds the shared
 * tasks map and times key list from the reply and installs a fresh adapter over them. Tapping a
 * child opens its report screen; long-pressing one offers finishing the task or picking a new
 * deadline, and both send an update whose success triggers a reload. The adapter and every
 * listener index tasks through times, so the two must always be rebuilt together.
 */
package com.ixdetro.teacher.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.bean.TaskBean;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomTimerPickerDialog;
import com.ixdetro.base.widget.TimerTextView;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.task.TaskReportActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业列表：按开始日期分组显示的作业
 */
public class TaskFragmentMe extends BaseFragment implements
		android.view.View.OnClickListener {

	private static final String TAG = "TaskFragmentMe";
	ExpandableListView taskList;
	public SwipeRefreshLayout refreshLayout;
	LoadingView loadingView;
	ImageView emptyView;
	LinearLayout mainLayout;
	/**
	 * Groups tasks by the date string TimeUtils.timeStamp2Date makes from each start time; cleared
	 * and refilled on every successful list reply.
	 */
	Map<String, ArrayList<TaskBean>> tasks = new HashMap<String, ArrayList<TaskBean>>();
	/**
	 * Set to 1 before each list request and raised by one when a reply fills a whole page.
	 */
	int pageNum = 1;
	ItemAdapter adapter;
	/**
	 * Reused across picks, so fields the picker does not set keep their values from when the
	 * fragment was created.
	 */
	Calendar deadlineCal = Calendar.getInstance();
	/**
	 * Sorted keys of tasks: group position n shows the tasks under times.get(n). Null until the
	 * first list reply arrives.
	 */
	List<String> times;
	/**
	 * Paging data from the last list reply, used to decide whether pageNum advances.
	 */
	PageResult pageResult;
	/**
	 * Built once on first use and reused; its listener is replaced on each call so it acts on the
	 * latest task.
	 */
	CustomTimerPickerDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "TestFragment-----onCreateView");
		View view = inflater.inflate(R.layout.fragment_tasklist, container,
				false);
		taskList = (ExpandableListView) view
				.findViewById(R.id.task_expandlistview);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		loadingView = (LoadingView) view.findViewById(R.id.lv);
		emptyView = (ImageView) view.findViewById(R.id.empty_im);
		mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		// Runs before initEvents, so the colour scheme set there is the one that stays.
		initSwipeRefreshParameters();

		initEvents();
		return view;
	}

	/**
	 * 事件
	 */
	private void initEvents() {
		taskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean consumeEvent = false;
				// Only a long press on a child item opens the settings dialog
				int itemType = ExpandableListView.getPackedPositionType(id);
				if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					int group = ExpandableListView.getPackedPositionGroup(id);
					int child = ExpandableListView.getPackedPositionChild(id);

					// Group position picks the date key from times, child position the task within
					// that date's list.
					final TaskBean bean = tasks.get(times.get(group)).get(child);
					showTaskSettingDialog(bean);
					consumeEvent = true;
				}
				return consumeEvent;
			}
		});
		taskList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				final TaskBean bean = tasks.get(times.get(groupPosition)).get(
						childPosition);
				Bundle bundle = new Bundle();
				bundle.putString("task_id", bean.getTask_id());
				openActivity(TaskReportActivity.class, bundle);
				// Returns false, so the click is not reported as handled.
				return false;
			}

		});
		refreshLayout.setSize(SwipeRefreshLayout.LARGE);
		// Replaces the colours set in initSwipeRefreshParameters, since this runs later.
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads from page 1 as onResume does; the reply hides the indicator.
				pageNum = 1;
				RequestParams params = new RequestParams();
				params.put("page", pageNum);
				netHelper.getRequest(params, NetConstant.teacherTaskList,
						NetConstant.GET_TASK_LIST);
			}
		});
	}

	/**
	 * Offers two actions for one task; each dismisses the dialog before acting.
	 */
	final void showTaskSettingDialog(final TaskBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		View view = View.inflate(getContext(), R.layout.dialog_manage_task,
				null);
		View finishTask = view.findViewById(R.id.finish_task);
		View resetTime = view.findViewById(R.id.reset_time);
		builder.setView(view);

		// This local AlertDialog hides the picker field of the same name inside this method.
		final AlertDialog dialog = builder.create();
		finishTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog(R.string.commiting_data);
				Map<String, Object> params = new HashMap<>();
				// Sends is_cancel "1" for the task; the UPDATE_TASK reply then reloads the list
				// from page 1.
				params.put("is_cancel", "1");
				params.put("task_id", bean.getTask_id());
				netHelper.putRequest(params, NetConstant.updateTask,
						NetConstant.UPDATE_TASK);

			}
		});
		resetTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the deadline picker for the same task.
				showTimeSelectDialog(bean);
			}
		});
		dialog.show();
	}

	final void showTimeSelectDialog(final TaskBean bean) {
		// The picker window gets its animation and bottom gravity only once, on creation.
		if (dialog == null) {
			dialog = new CustomTimerPickerDialog(getContext());
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.mystyle); // 添加动画
			window.setGravity(Gravity.BOTTOM);
		}
		dialog.setOnClickListener(new CustomTimerPickerDialog.TimePicerListener() {
			@Override
			public void onTimeSelect(int month, int day, int hour) {
				// Only month, day and hour come from the picker; a month before the current one
				// lies in the next year. Seconds and milliseconds stay as they were in deadlineCal,
				// and the minute is forced to 0.
				Calendar now = Calendar.getInstance();
				// Example: if the current month index is 10 and the picker gives 1, 1 < 10 so the
				// year is this year plus one; picking 10 keeps this year.
				deadlineCal.set(Calendar.YEAR, now.get(Calendar.YEAR) + (month < now.get(Calendar.MONTH) ? 1 : 0));
				deadlineCal.set(Calendar.MONTH, month);
				deadlineCal.set(Calendar.DAY_OF_MONTH, day);
				deadlineCal.set(Calendar.HOUR_OF_DAY, hour);
				deadlineCal.set(Calendar.MINUTE,00);
				showProgressDialog(R.string.updating_task);
				Map<String, Object> params = new HashMap<>();
				params.put("is_cancel", "0");
				params.put("task_id", bean.getTask_id());
				// Milliseconds divided by 1000 truncate, e.g. 5,999 ms becomes 5 s; end_date is
				// converted the same way.
				params.put("start_time", System.currentTimeMillis() / 1000l);// 秒
				params.put("end_date",deadlineCal.getTimeInMillis() / 1000l);
				netHelper.putRequest(params, NetConstant.updateTask,
						NetConstant.UPDATE_TASK);

			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the fragment resumes, such as on return from the report screen.
		pageNum = 1;
		RequestParams params = new RequestParams();
		params.put("page", pageNum);
		netHelper.getRequest(params, NetConstant.teacherTaskList,
				NetConstant.GET_TASK_LIST);
	}

	/**
	 * 日期字符串倒序排列
	 */
	class sortClass implements Comparator {
		@Override
		public int compare(Object firobj, Object secobj) {
			String first = (String) firobj;
			String sec = (String) secobj;
			return sec.compareTo(first);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void handleHttpMessage(BaseBean returnBean) {
		// Dispatches on the request code: list replies rebuild the view, update replies trigger a
		// reload and a toast; an unsuccessful reply or a non-zero errcode shows errMsg instead.
		super.handleHttpMessage(returnBean);
		try {
			boolean isSuccess = returnBean.isSuccess();
			int requestCode = returnBean.getRequestCode();
			int errCode = returnBean.getErrcode();
			String errMsg = returnBean.getErrmsg();
			// Stops the refresh indicator for every reply, failed or not.
			refreshLayout.setRefreshing(false);
			if (isSuccess) {
				if (errCode == 0) {
					if (NetConstant.GET_TASK_LIST == requestCode) {
						// Emptied before parsing so groups from the previous reply do not persist.
						tasks.clear();
						Gson gson = new Gson();
						JSONArray array = returnBean.getJsonObject()
								.getJSONArray("data");
						Type taskType = new TypeToken<ArrayList<TaskBean>>() {
						}.getType();
						JSONObject pageObj = returnBean.getJsonObject()
								.getJSONObject("page");
						Type pageType = new TypeToken<PageResult>() {
						}.getType();
						pageResult = gson.fromJson(pageObj.toString(),
								pageType);

						ArrayList<TaskBean> taskBeans = gson.fromJson(array.toString(), taskType);
						// 判断是否还有数据
						if (pageResult.getPer_page() == taskBeans.size()) {
							pageNum++;
						}
						// Tasks sharing a formatted start date join one list, keeping the reply's
						// order within the date.
						for (TaskBean taskBean : taskBeans) {
							String time = TimeUtils.timeStamp2Date(
									taskBean.getStart_time(), null);
							ArrayList<TaskBean> values = tasks.get(time);
							if (values == null) {
								values = new ArrayList<TaskBean>();
								tasks.put(time, values);
							}
							values.add(taskBean);
						}
						// Rebuilt from the new key set so every group position has an entry in
						// tasks.
						times = new ArrayList<String>(tasks.keySet());
						sortClass comparator = new sortClass();
						Collections.sort(times, comparator);
						// A new adapter on each reply; it holds this times list while reading the
						// fragment's tasks map.
						adapter = new ItemAdapter(getContext(), times);
						taskList.setAdapter(adapter);
						// Collapsing then expanding opens the first, newest-sorting group.
						taskList.collapseGroup(0);
						taskList.expandGroup(0);
						emptyView.setVisibility(View.GONE);
						mainLayout.setVisibility(View.VISIBLE);
					} else if (NetConstant.UPDATE_TASK == requestCode) {
						RequestParams params = new RequestParams();
						// After a successful update, the list is fetched again from page 1 to show
						// the change.
						pageNum = 1;
						params.put("page", pageNum);
						netHelper.getRequest(params, NetConstant.teacherTaskList,NetConstant.GET_TASK_LIST);
						ToastUtil.showToast(getContext(), R.string.success_update_task);
					}
				} else {
					ToastUtil.showToast(getActivity(), errMsg);
				}
			} else {
				ToastUtil.showToast(getActivity(), errMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while reading the reply, such as a missing "data" or "page" key, swaps
			// the list for the empty image.
			emptyView.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
		} finally {
			// Hides the loading animation whatever the outcome.
			loadingView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Stores clsId under "clsId" in the fragment's arguments.
	 */
	public static TaskFragmentMe newInstance(String clsId) {
		TaskFragmentMe fragmentMe = new TaskFragmentMe();
		Bundle bundle = new Bundle();
		bundle.putString("clsId", clsId);
		fragmentMe.setArguments(bundle);
		return fragmentMe;
	}

	/**
	 * 下拉刷新参数设置
	 */
	public void initSwipeRefreshParameters() {
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Converts 24 dp to pixels, e.g. 48 px at density 2.0, as the indicator's end offset below
		// the top.
		float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		refreshLayout.setProgressViewOffset(false, 0, (int) d);

	}

	/**
	 * Reads tasks from the enclosing fragment, keyed by the times list passed in; group and child
	 * objects and ids are plain positions.
	 */
	class ItemAdapter extends BaseExpandableListAdapter {
		List<String> times;
		Context context;

		public ItemAdapter(Context context, List<String> times) {
			this.context = context;
			this.times = times;

		}

		@Override
		public int getGroupCount() {
			return times.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String time = times.get(groupPosition);
			// Safe to dereference because times was built from this map's own keys.
			return tasks.get(time).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GrpHolder grpHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_task_group, parent, false);
				grpHolder = new GrpHolder();
				grpHolder.taskDate = (CheckedTextView) convertView
						.findViewById(R.id.task_date);
				grpHolder.taskCount = (TextView) convertView
						.findViewById(R.id.task_count);
				// The count view is hidden once when each group row is inflated.
				grpHolder.taskCount.setVisibility(View.INVISIBLE);
				convertView.setTag(grpHolder);
			} else {
				grpHolder = (GrpHolder) convertView.getTag();
			}
			// The checked state mirrors whether the group is expanded.
			grpHolder.taskDate.setChecked(isExpanded);
			grpHolder.taskDate.setText(times.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The same times-to-tasks lookup as the click listeners, so positions match.
			final TaskBean bean = tasks.get(times.get(groupPosition)).get(
					childPosition);
			final ChildHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_task_child, parent, false);
				holder = new ChildHolder();
				holder.grade = (TextView) convertView.findViewById(R.id.class_name);
				holder.currentTaskCnt = (TextView) convertView.findViewById(R.id.current_task_cnt);
				holder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
				holder.timeView = (TimerTextView) convertView.findViewById(R.id.task_time);
				holder.task_count_total = (TextView) convertView.findViewById(R.id.task_count_total);
				holder.taskName = (TextView) convertView.findViewById(R.id.task_name);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			// Remaining time is end_date minus the current timestamp, both parsed as longs; a
			// parse failure leaves 0. Example: end 1000 and now 940 give 60.
			long time = 0;

			try {
				time = Long.parseLong(bean.getEnd_date()) - Long.parseLong(TimeUtils.timeStamp());
			} catch (Exception e0) {
				e0.printStackTrace();
			}
			TextPaint paint = holder.taskName.getPaint();
			paint.setFakeBoldText(true);
			// Positive starts a countdown, negative shows the ended state, and exactly 0 changes
			// neither, so a recycled row keeps its old timer display.
			if (time > 0) {
				holder.timeView.setTimes(time);
				holder.timeView.setTextColor(getResources().getColor(R.color.yellow_eecf63));
				// Recycled rows may already have a running timer, so it is only started when idle.
				if (!holder.timeView.isRun()) {
					holder.timeView.start();
				}
			} else {
				if (time < 0) {
					holder.timeView.stop();
					holder.timeView.setText("已结束");
					Drawable nav_up = getResources().getDrawable(R.mipmap.green_circle);
					holder.timeView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
					holder.timeView.setTextColor(getResources().getColor(R.color.plum_ae5c8e));
				}
			}
			holder.taskName.setText(ValidateUtil.convertToChinese(bean.getTask_name()));
			holder.grade.setText(bean.getClassInfo().getClassname());
			// Tasks without a student count show "0/0".
			if (bean.getTaskStudentCount() != null) {
				holder.currentTaskCnt.setText("作业数量:"
						+ bean.getTaskStudentCount().getHad_done_number());
				holder.task_count_total.setText("/"
						+ bean.getTaskStudentCount().getTotal());
			} else {
				holder.currentTaskCnt.setText("作业数量:0");
				holder.task_count_total.setText("/0");
			}
			// The icon resource comes from the application's taskImgs, keyed by the task's chid
			// value.
			holder.rightImage.setBackgroundResource(MyApplication.newInstance().taskImgs.get(bean.getChid()));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Cached in the row's tag so recycled group rows skip findViewById.
		 */
		class GrpHolder {
			CheckedTextView taskDate;
			TextView taskCount;
		}

		/**
		 * Cached in the row's tag so recycled child rows skip findViewById; timeView keeps its
		 * countdown across reuse.
		 */
		class ChildHolder {
			TextView taskName;
			TextView grade;
			TextView currentTaskCnt;
			TextView task_count_total;
			TimerTextView timeView;
			ImageView rightImage;
		}

	}

}
