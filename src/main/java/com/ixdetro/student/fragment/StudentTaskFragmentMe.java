/*
 * Shows the signed-in user's tasks in an expandable list, grouped by the formatted start time of
 * each task and ordered with the greatest key first. The first load comes from onViewCreated and
 * later ones from swipe-to-refresh. Each sends a GET_TASK_LIST request, and handleHttpMessage
 * parses its "data" and "page" objects with Gson, groups the tasks into the tasks map, sorts the
 * keys into times and installs a fresh ItemAdapter. The adapter reads both times and the
 * fragment's tasks map, so the two must always be rebuilt together before a new adapter is set.
 * Bus events regroup allList, filtered on whether process equals "100". The settings dialog posts
 * cancel or deadline updates, and a successful update reloads page 1.
 */
package com.ixdetro.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.bean.TaskBean;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.CustomTimerPickerDialog;
import com.ixdetro.base.widget.TimerTextView;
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

public class StudentTaskFragmentMe extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TaskFragmentMe";

    ExpandableListView taskList;

    public SwipeRefreshLayout refreshLayout;

    LoadingView loadingView;
    ImageView emptyView;
    LinearLayout mainLayout;
    /**
     * Source list for the bus-event filters in onEvent, which regroup it through setData without a
     * network call.
     */
    public List<TaskBean> allList = new ArrayList<TaskBean>();
    /**
     * Maps each formatted start-time string to the tasks that share it. ItemAdapter and the child
     * click listener look children up here via times.get(groupPosition), so every key in times
     * must exist in this map.
     */
    Map<String, ArrayList<TaskBean>> tasks = new HashMap<String, ArrayList<TaskBean>>();

    /**
     * Paging info from the last successful list response. It stays null until the first one
     * arrives, so the first response is always parsed rather than treated as past the last page.
     */
    PageResult pageResult;
    /**
     * Page number sent with list requests. It advances only when a response fills a whole page and
     * is reset to 1 after any successful task update.
     */
    int pageNum = 1;
    ArrayList<TaskBean> list1 = new ArrayList<TaskBean>();

    /**
     * Reused for every deadline pick. Only year, month, date, hour and minute are set on it, so
     * the sent time keeps the seconds and milliseconds of when this field was created.
     */
    Calendar deadlineCal = Calendar.getInstance();
    /**
     * Group keys in display order. Index i here is group i of the list.
     */
    List<String> times;


    /**
     * Passes the class id to the fragment through its arguments under the key "clsId".
     */
    public static StudentTaskFragmentMe newInstance(String clsId) {
        StudentTaskFragmentMe fragment = new StudentTaskFragmentMe();
        Bundle args = new Bundle();

        args.putString("clsId", clsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        View view = inflater.inflate(R.layout.fragment_task_me, container, false);
        taskList = (ExpandableListView) view.findViewById(R.id.task_list);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        loadingView = (LoadingView) view.findViewById(R.id.lodingView);
        emptyView = (ImageView) view.findViewById(R.id.empty_view);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_page);

        // This runs before initEvents, so the colour scheme set there replaces the one set here;
        // only the progress offset from this call survives.
        initSwipeRefreshParameters();
        initEvents();
        return view;
    }

    private void initEvents() {
        taskList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Resolves the clicked task through the same times/tasks pair the adapter uses.
                // Returning false leaves the click unconsumed.
                TaskBean task = tasks.get(times.get(groupPosition)).get(childPosition);
                Bundle data = new Bundle();
                data.putString("task_id", task.getTask_id());
                openActivity(TaskReportActivity.class, data);
                return false;
            }
        });

        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the current pageNum, which is above 1 once a full page has
                // been received. The response replaces the grouped list rather than adding to it.
                RequestParams param = new RequestParams();
                param.put("page", pageNum);
                netHelper.getRequest(param, NetConstant.teacherTaskList, NetConstant.GET_TASK_LIST);
            }
        });
    }

    /**
     * Offers two actions for one task. Each dismisses this dialog before acting, so only one can
     * run per showing.
     */
    private void showTaskSettingDialog(final TaskBean task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View contentView = View.inflate(getContext(), R.layout.dialog_end_task, null);
        View tvEndTask = contentView.findViewById(R.id.tv_end_tast);
        View tvSetDeadline = contentView.findViewById(R.id.tv_set_deadline);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();


        tvEndTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束作业
                dialog.dismiss();
                // The post's result arrives in handleHttpMessage under UPDATE_TASK, where success
                // reloads page 1 and shows a toast.
                showProgressDialog(R.string.hint4);
                RequestParams param = new RequestParams();
                param.put("type", "cancel_task");
                param.put("_id", task.getTask_id());

                netHelper.postRequest(param, NetConstant.updateTask, NetConstant.UPDATE_TASK);
            }
        });

        tvSetDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showTimeSelectDialog(task);
            }
        });
        dialog.show();
    }

    /**
     * Picker dialog held across calls so it is created lazily only once. It is not the same object
     * as the local settings dialog above.
     */
    CustomTimerPickerDialog dialog;

    /**
     * The picker dialog is built once and then reused on later calls; its window animation and
     * bottom gravity are set only when it is first created, its listener on each call for the task
     * given.
     */
    final void showTimeSelectDialog(final TaskBean task) {
        if (dialog == null) {
            dialog = new CustomTimerPickerDialog(getContext());
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialog_anim);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.setOnClickListener(new CustomTimerPickerDialog.TimePicerListener() {
            @Override
            public void onTimeSelect(int month, int day, int hour) {
                // The picker's month is passed straight to Calendar.MONTH; a month before the
                // current one lies in the next year.
                Calendar now = Calendar.getInstance();
                // Example: if the current Calendar.MONTH is 10 and the picker gives 1, the year
                // becomes next year. A picker month of 10 or later keeps the current year.
                deadlineCal.set(Calendar.YEAR, now.get(Calendar.YEAR) + (month < now.get(Calendar.MONTH) ? 1 : 0));
                deadlineCal.set(Calendar.MONTH, month);
                deadlineCal.set(Calendar.DATE, day);
                deadlineCal.set(Calendar.HOUR_OF_DAY, hour);
                // Minutes are zeroed so the deadline falls on the hour. The endtime is then sent
                // as epoch milliseconds.
                deadlineCal.set(Calendar.MINUTE, 0);

                showProgressDialog(R.string.hint8);
                RequestParams param = new RequestParams();
                param.put("type", "set_endtime");
                param.put("_id", task.getTask_id());
                param.put("endtime", deadlineCal.getTimeInMillis());

                netHelper.postRequest(param, NetConstant.updateTask, NetConstant.UPDATE_TASK);
            }
        });

        dialog.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On first creation pageNum is 1, so the initial load asks for the first page.
        RequestParams param = new RequestParams();
        param.put("page", pageNum);

        netHelper.getRequest(param, NetConstant.teacherTaskList, NetConstant.GET_TASK_LIST);
    }


    @Override
    public void onEvent(BusEvent event) {
        // A process of "100" marks a task as answered. The no-answer filter keeps every other
        // value, including null, since the check is written as "100".equals.
        String msg = event.getMsg();
        if (EventConstant.GET_ALL_TASKS == msg) {
            if (allList != null) {
                setData(allList);
            }
        } else if (EventConstant.GET_NO_ANSWER_TASKS == msg) {
            if (allList != null) {
                List<TaskBean> list = new ArrayList<TaskBean>();
                for (TaskBean task : allList) {
                    if (!"100".equals(task.getProcess())) {
                        list.add(task);
                    }
                }
                setData(list);
            }
        } else if (EventConstant.GET_ANSWER_TASKS == msg) {
            if (allList != null) {
                if (allList != null) {
                    List<TaskBean> list = new ArrayList<TaskBean>();
                    for (TaskBean task : allList) {
                        if ("100".equals(task.getProcess())) {
                            list.add(task);
                        }
                    }
                    setData(list);
                }
            }
        }
    }

    /**
     * Regroups the given list and swaps in a new adapter. Unlike the network path, it neither
     * expands a group nor toggles the empty view. An empty list yields zero groups.
     */
    public void setData(List<TaskBean> list) {
        tasks.clear();
        for (TaskBean task : list) {
            // Tasks whose start times format to the same string fall into one group. Insertion
            // order within a group follows the input list.
            String timeStamp = TimeUtils.timeStamp2Date(task.getStart_time(), null);
            ArrayList<TaskBean> tasks1 = tasks.get(timeStamp);

            if (tasks1 == null) {
                tasks1 = new ArrayList<TaskBean>();
                tasks.put(timeStamp, tasks1);
            }
            tasks1.add(task);
        }
        // HashMap key order is unspecified, hence the explicit sort into a new list.
        times = new ArrayList<String>(tasks.keySet());
        sortClass comparator = new sortClass();
        Collections.sort(times, comparator);

        ItemAdapter adapter = new ItemAdapter(getContext(), times);
        taskList.setAdapter(adapter);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        // The base class handles the bean first. Everything below only reads its fields.
        super.handleHttpMessage(bean);
        try {
            boolean success = bean.isSuccess();
            int requestCode = bean.getRequestCode();
            int errcode = bean.getErrcode();
            String errmsg = bean.getErrmsg();
            // The refresh spinner is stopped for every response, success or failure, before any
            // branching.
            refreshLayout.setRefreshing(false);
            if (success) {
                if (errcode == 0) {

                    if (NetConstant.GET_TASK_LIST == requestCode) {
                        // A page number past the saved total_page (no more pages) switches to the
                        // empty view and leaves the list as it is.
                        if (pageResult != null && pageNum > pageResult.getTotal_page()) {
                            emptyView.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
                        } else {
                            // Clearing first means only this response's tasks are shown; earlier
                            // pages' groups do not carry over.
                            tasks.clear();
                            Gson gson = new Gson();
                            JSONArray dataArray = bean.getJsonObject().getJSONArray("data");
                            Type dataType = new TypeToken<ArrayList<TaskBean>>() {  }.getType();

                            JSONObject pageObject = bean.getJsonObject().getJSONObject("page");
                            Type pageType = new TypeToken<PageResult>() {  }.getType();
                            // Stored so the next list response can compare pageNum against
                            // total_page.
                            pageResult = gson.fromJson(pageObject.toString(),  pageType);
                            List<TaskBean> list = gson.fromJson(dataArray.toString(), dataType );

                            // Example: with per_page 10, a response of 10 tasks moves pageNum from
                            // 1 to 2, while a response of 7 leaves it at 1.
                            if (pageResult.getPer_page() == list.size()) {
                                pageNum++;
                            }

                            //按天分组作业
                            for (TaskBean task : list) {
                                String timeStamp = TimeUtils.timeStamp2Date(task.getStart_time(), null);
                                ArrayList<TaskBean> tasks1 = tasks.get(timeStamp);

                                if (tasks1 == null) {
                                    tasks1 = new ArrayList<TaskBean>();
                                    tasks.put(timeStamp, tasks1);
                                }
                                tasks1.add(task);
                            }

                            times = new ArrayList<String>(tasks.keySet());

                            sortClass comparator = new sortClass();
                            Collections.sort(times, comparator);

                            ItemAdapter adapter = new ItemAdapter(getContext(), times);
                            taskList.setAdapter(adapter);
                            // After the descending sort, group 0 is the greatest key, and it is
                            // the only group opened automatically.
                            taskList.expandGroup(0);
                            emptyView.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                        }

                    } else if (NetConstant.UPDATE_TASK == requestCode) {
                        RequestParams param = new RequestParams();
                        // Resetting to page 1 before reloading makes the updated task visible no
                        // matter which page was last fetched.
                        pageNum = 1;
                        param.put("page", pageNum);
                        netHelper.getRequest(param, NetConstant.teacherTaskList, NetConstant.GET_TASK_LIST);
                        ToastUtil.showToast(getContext(), R.string.hint1);
                    }
                } else {
                    // A successful transport with a non-zero errcode shows the server's message
                    // and leaves the list unchanged.
                    ToastUtil.showToast(getActivity(), errmsg);
                }
            } else {
                ToastUtil.showToast(getActivity(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } finally {
            // The loading view is hidden after every response, whichever branch ran.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The 24dp end offset is converted to pixels by screen density. For example, a density of 2.0
     * gives 48 pixels.
     */
    public void initSwipeRefreshParameters() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Groups are the date keys passed in. Children are read from the enclosing fragment's tasks
     * map each time a row is bound, so the map must still hold the keys this adapter was built
     * with.
     */
    class ItemAdapter extends BaseExpandableListAdapter {

        Context context;
        List<String> times;

        public ItemAdapter(Context context, List list) {
            this.context = context;
            this.times = list;
        }

        @Override
        public int getGroupCount() {
            return times.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if a key in times has no entry in tasks. This holds because both are rebuilt
            // from the same grouping.
            return tasks.get(times.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the position itself, not the key string; callers needing the key use times.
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
            // Ids are plain positions, so they change whenever the grouping is rebuilt.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Views are recycled: the holder is created once per inflated row and fetched from the
            // tag afterwards.
            GrpHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_group_item, parent, false);
                holder = new GrpHolder();
                holder.taskDate = (CheckedTextView) convertView.findViewById(R.id.text_task_date);
                holder.taskCount = (TextView) convertView.findViewById(R.id.text_task_count);
                // The count view is always hidden; only the date text is shown.
                holder.taskCount.setVisibility(View.INVISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (GrpHolder) convertView.getTag();
            }

            // The checked state mirrors expansion so the row's check drawable can reflect open or
            // closed.
            holder.taskDate.setChecked(isExpanded);
            holder.taskDate.setText(times.get(groupPosition));

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TaskBean task = tasks.get(times.get(groupPosition)).get(childPosition);
            ChildHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_child_item, parent, false);
                holder = new ChildHolder();
                holder.grade = (TextView) convertView.findViewById(R.id.garde);

                holder.currentTaskCnt = (TextView) convertView.findViewById(R.id.currentTaskCnt);
                holder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
                holder.timeView = (TimerTextView) convertView.findViewById(R.id.time_view);

                holder.task_count_total = (TextView) convertView.findViewById(R.id.task_count_total);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // Difference between the task's end_date and the current timestamp, in whatever unit
            // both share. It shadows the times field.
            long times = 0;

            try {
                times = Long.parseLong(task.getEnd_date()) - Long.parseLong(TimeUtils.timeStamp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Positive means time remains. The timer is started only if it is not already running,
            // so rebinding a recycled row does not restart it.
            if (times > 0) {
                holder.timeView.setTimes(times);
                holder.timeView.setTextColor(getResources().getColor(R.color.bg_title));
                if (!holder.timeView.isRun()) {
                    holder.timeView.start();
                }
            } else if (times < 0) {
                // Negative means the deadline has passed: the countdown stops and fixed text
                // replaces it. At exactly 0, including after a parse failure, neither branch runs
                // and the view keeps its previous state.
                holder.timeView.stop();
                holder.timeView.setText("已结束");
                holder.timeView.setTextColor(getResources().getColor(R.color.bg_btn_first));
            }

            holder.grade.setText(task.getClassInfo().getClassname());
            // With no student count, the row shows 0 done out of 0.
            if (task.getTaskStudentCount() != null) {
                holder.currentTaskCnt.setText("作业数量:" + task.getTaskStudentCount().getHad_done_number());
                holder.task_count_total.setText("/" + task.getTaskStudentCount().getTotal());
            } else {
                holder.currentTaskCnt.setText("作业数量:" + 0);
                holder.task_count_total.setText("/" + 0);
            }
            // The icon comes from the application's taskImgs map keyed by the task's chid.
            holder.rightImage.setBackgroundResource(MyApplication.newInstance().taskImgs.get(task.getChid()));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Children must be selectable for the child click listener set in initEvents to
            // receive clicks.
            return true;
        }

        class ChildHolder {
            TextView grade;

            TextView currentTaskCnt;
            ImageView rightImage;
            TimerTextView timeView;
            TextView task_count_total;
        }

        class GrpHolder {
            CheckedTextView taskDate;
            TextView taskCount;
        }

    }


    /**
     * Orders keys in reverse natural string order by comparing key2 to key1. For example, "20"
     * sorts before "19", so the greatest key becomes group 0.
     */
    class sortClass implements Comparator {
        public int compare(Object o, Object o1) {
            String key1 = (String) o;
            String key2 = (String) o1;
            return key2.compareTo(key1);
        }
    }
}
