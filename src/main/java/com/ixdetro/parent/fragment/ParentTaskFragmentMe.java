/*
 * Shows a class's tasks in an expandable list grouped by creation date, with the largest date key
 * first, and opens a task screen when a child row is tapped. onViewCreated, a pull to refresh or a
 * CREATE_SUBJECT_SUCCESS event each request a page of tasks for the class id passed through
 * newInstance. handleHttpMessage appends each reply to datas, regroups all of datas into tasks by
 * date string, sorts the keys into times and installs a new ItemAdapter. The adapter and both
 * click listeners share tasks and times, finding a row through times.get(group) and then
 * tasks.get(key).get(child). Students are sent to the answer or report screen according to
 * progress; other users go to the report or analysis screen according to whether a result exists.
 */
package com.ixdetro.parent.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixdetro.base.bean.TaskData;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.TimerTextView;
import com.ixdetro.parent.activity.task.AnswerAnalyticsActivity;
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.ixdetro.student.activity.task.TaskReportActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师和学生本人
 */

public class ParentTaskFragmentMe extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    private static final String TAG = "TaskFragmentMe";
    ExpandableListView taskList;
    /**
     刷新控件
     */
    public SwipeRefreshLayout refreshLayout;
    ImageView emptyView;
    LinearLayout mainLayout;
    /**
     * Maps each date string derived from a task's creat_date to the tasks created on it; rebuilt
     * from datas on each task-list reply and read by the adapter and both click listeners.
     */
    Map<String, ArrayList<TaskData>> tasks = new HashMap<>();
    LoadingView loadingView;
    /**
     存放时间key值的列表
     */
    List<String> times;
    /**
     记录当前加载的页数
     */
    int pageNum = 1;
    ArrayList<TaskData> list1 = new ArrayList<>();
    /**
     存储任务详情的集合
     保存异步任务返回成功后数据
     */
    List<TaskData> datas = new ArrayList<>();
    /**
     分页数据
     */
    PageResult pageResult;


    /**
     * Stores the class id as a string argument under "clsId"; onViewCreated later parses it as an
     * int, so a non-numeric id makes that first request throw NumberFormatException, while refresh
     * and the create event send the string as is.
     */
    public static ParentTaskFragmentMe newInstance(String clsId) {
        ParentTaskFragmentMe fragment = new ParentTaskFragmentMe();
        Bundle args = new Bundle();
        args.putString("clsId", clsId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        View view = inflater.inflate(R.layout.fragment_task_me, container,
                false);
        taskList = (ExpandableListView) view.findViewById(R.id.task_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.task_refresh);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        emptyView = (ImageView) view.findViewById(R.id.empty_img);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        // Both calls must follow the findViewById lookups above because they use refreshLayout and
        // taskList; initEvents runs second, so its setColorSchemeResources call is the later one
        // on refreshLayout.
        initSwipeRefreshParameters();
        initEvents();
        return view;
    }

    private void initEvents() {
        // The child-click listener is chosen once per view creation from the user's identity:
        // STUDENT gets answer/report navigation, any other identity gets report/analysis
        // navigation.
        String identity = MyApplication.newInstance().getUserInfo().identity;
        if (STUDENT.equals(identity)) {
            taskList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Resolves the tapped row the same way the adapter does: the group index picks
                    // a date key from the sorted times, the child index picks within that date's
                    // list.
                    final TaskData taskData = tasks.get(times.get(groupPosition)).get(childPosition);
                    //比较当前时间和作业结束时间的差值，来判定是否还可以答题
                    long timeStamp = 0;
                    try {
                        // End date and current time are parsed from strings; if either parse fails
                        // the exception is printed and timeStamp stays 0, which selects the
                        // questionTestResult URL below. Example: end 1000 and now 900 give 100,
                        // which is positive, so the URL carries task_id.
                        timeStamp = Long.parseLong(taskData.getTask().getEnd_date()) - Long.parseLong(TimeUtils.timeStamp());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String url="";
                    //如果还可以答题，传递作业id、试卷id给答题页面
                    if (timeStamp > 0) {
                        url = NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + taskData.getTask().getPid() + "&task_id=" + taskData.getTask_id();
                    } else if (timeStamp < 0) {
                        //点击时候已经超过做题时间，只显示该作业试卷的内容
                        url = NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + taskData.getTask().getPid();
                    }else {
                        //查看作业正确答案解析
                        url = NetConstant.questionTestResult + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&result_id=225";
                    }
                    //作业进度：0 未做，100 已完成，其余为未完成
                    final String process = taskData.getProcess();
                    // Progress "0" and every value other than "100" open the same answer screen
                    // with pid, taskId, the URL chosen above and paperType 2; only "100" goes to
                    // the report, keyed by the result id.
                    if ("0".equals(process)) {//增加跳转到答题页面
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", taskData.getTask().getPid());
                        bundle.putString("taskId", taskData.getTask_id());
                        bundle.putString("url", url);
                        bundle.putInt("paperType", 2);
                        openActivity(TaskAnswerActivity.class, bundle);
                    } else if ("100".equals(process)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("resultId", taskData.getResultInfo().getId());
                        openActivity(TaskReportActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", taskData.getTask().getPid());
                        bundle.putString("taskId", taskData.getTask_id());
                        bundle.putString("url", url);
                        bundle.putInt("paperType", 2);
                        openActivity(TaskAnswerActivity.class, bundle);
                    }
                    // Returning false reports the click as not consumed by this listener.
                    return false;
                }
            });
        } else {
            taskList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    TaskData taskData = tasks.get(times.get(groupPosition)).get(childPosition);
                    // A task with resultInfo has a result to report on; without one, only the
                    // paper id is passed to the analysis screen.
                    if (taskData.getResultInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("resultId", taskData.getResultInfo().getId());
                        openActivity(TaskReportActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", taskData.getTask().getPid());
                        openActivity(AnswerAnalyticsActivity.class, bundle);
                    }
                    return false;
                }
            });
        }
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the class's tasks from page 1, as the create event does; the reply
                // stops the spinner.
                pageNum = 1;
                datas.clear();
                RequestParams params = new RequestParams();
                params.put("page", pageNum);
                params.put("class_id", getArguments().getString("clsId"));
                netHelper.getRequest(params, NetConstant.getMyTasks, NetConstant.GET_TASK_LIST);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike refresh and the create event, this first request sends class_id as an int parsed
        // from the argument, and uses the current pageNum, which starts at 1.
        int classId = Integer.parseInt(getArguments().getString("clsId"));
        RequestParams params = new RequestParams();
        params.put("page", pageNum);
        params.put("class_id", classId);
        netHelper.getRequest(params, NetConstant.getMyTasks, NetConstant.GET_TASK_LIST);

    }

    @Override
    public void onEvent(BusEvent event) {
        // The base handling runs first; the reload below only happens for CREATE_SUBJECT_SUCCESS.
        super.onEvent(event);
        if (EventConstant.CREATE_SUBJECT_SUCCESS.equals(event.getMsg())) {
            // On this event the class's tasks are loaded again from page 1, in place of those held.
            pageNum = 1;
            datas.clear();
            RequestParams params = new RequestParams();
            params.put("page", pageNum);
            params.put("class_id", getArguments().getString("clsId"));
            netHelper.getRequest(params, NetConstant.getMyTasks, NetConstant.GET_TASK_LIST);
        }
    }

    @Override
    public void handleHttpMessage(BaseBean message) {
        super.handleHttpMessage(message);
        try {
            boolean result = message.isSuccess();
            int requestCode = message.getRequestCode();
            int errcode = message.getErrcode();
            String errmsg = message.getErrmsg();
            //刷新停止
            refreshLayout.setRefreshing(false);
            if (result) {
                if (errcode == 0) {
                    if (NetConstant.GET_TASK_LIST == requestCode) {
                        // Once a page count is known and pageNum has passed total_page, the
                        // response is not parsed: the list is hidden and the empty image is shown
                        // instead.
                        if (pageResult != null && pageNum > pageResult.getTotal_page()) {
                            emptyView.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The earlier grouping is dropped before parsing; it is rebuilt below from
                        // the whole of datas, not only from this reply.
                        tasks.clear();
                        Gson gson = new Gson();
                        JSONArray jsonArray = message.getJsonObject().getJSONArray("data");
                        Type listType = new TypeToken<ArrayList<TaskData>>() {
                        }.getType();
                        JSONObject page = message.getJsonObject().getJSONObject("page");
                        Type pageRusultType = new TypeToken<PageResult>() {
                        }.getType();
                        // pageResult is replaced on every parsed reply, so the total_page check
                        // above always uses the counts from the previous reply.
                        pageResult = gson.fromJson(page.toString(), pageRusultType);

                        List<TaskData> temp = gson.fromJson(jsonArray.toString(), listType);
                        // Pages accumulate: datas is cleared only by refresh and the create event,
                        // so each new page is appended to the earlier ones and the grouping below
                        // covers every page loaded since then.
                        datas.addAll(temp);
                        //                如果返回数据的数量等于设置的每页显示的条数，则表示可以继续加载下一页
                        if (pageResult.getPer_page() == temp.size()) {
                            // Example: per_page 10 with 10 tasks returned moves pageNum from 1 to
                            // 2; 7 tasks returned leaves pageNum at 1.
                            pageNum++;
                        }
                        //                加载新的数据前先将所有旧的数据删除
                        tasks.clear();
                        for (TaskData taskData : datas) {
                            // Tasks are grouped by the string TimeUtils.timeStamp2Date gives for
                            // creat_date with a null format argument; tasks with equal strings
                            // share one group, kept in their order in datas.
                            String date = TimeUtils.timeStamp2Date(taskData.getTask().getCreat_date(), null);
                            ArrayList<TaskData> list2 = tasks.get(date);
                            if (list2 == null) {
                                list2 = new ArrayList<TaskData>();
                                tasks.put(date, list2);
                            }
                            list2.add(taskData);
                        }
                        // A new key list and a new adapter are made on each reply, so the adapter
                        // and the click listeners always index the keys of the current tasks map.
                        times = new ArrayList<String>(tasks.keySet());
                        // Keys are ordered by descending string comparison, not by parsed date.
                        Collections.sort(times, new sortClass());
                        ItemAdapter adapter = new ItemAdapter(getContext(), times);
                        taskList.setAdapter(adapter);
                        // Only the first group in sorted order, the largest date key, is opened.
                        taskList.expandGroup(0);
                        emptyView.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else if (NetConstant.UPDATE_TASK == requestCode) {
                        RequestParams params = new RequestParams();
                        pageNum = 1;
                        params.put("page", pageNum);
                        netHelper.getRequest(params, NetConstant.teacherTaskList, NetConstant.GET_TASK_LIST);
                        ToastUtil.showToast(getContext(), R.string.operate_success);
                    }

                } else {
                    // The server returned an error code: its message is shown and the list is
                    // swapped for the empty image.
                    ToastUtil.showToast(getActivity(), errmsg);
                    emptyView.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getActivity(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any parse or lookup failure in the handling above ends with the empty image showing
            // instead of the list.
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } finally {
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * 对模块标题进行排序--降序
     */
    class sortClass implements Comparator {
        /**
         * Raw Comparator with casts, so both elements must be Strings. The arguments are reversed
         * to sort descending: compare("1", "2") returns "2".compareTo("1"), a positive value, so
         * "2" is placed before "1".
         */
        public int compare(Object obj1, Object obj2) {
            String a = (String) obj1;
            String b = (String) obj2;
            return b.compareTo(a);
        }
    }

    /**
     * Reads group keys from the list it is given and children from the enclosing fragment's tasks
     * map, so the list passed in must hold the keys of the current tasks.
     */
    class ItemAdapter extends BaseExpandableListAdapter {
        Context context;
        List<String> times;

        public ItemAdapter(Context context, List<String> times) {
            this.context = context;
            this.times = times;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getGroupCount() {
            return times.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Looks up the group's key in the shared tasks map; a key missing from tasks would
            // make this throw.
            return tasks.get(times.get(i)).size();
        }

        @Override
        public Object getGroup(int i) {
            // Group and child objects are just their positions; callers fetch real data through
            // times and tasks instead.
            return i;
        }

        @Override
        public Object getChild(int i, int i2) {
            return i2;
        }

        @Override
        public long getGroupId(int i) {
            // Ids are positions, matching hasStableIds returning false.
            return i;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GrpHolder holder;
            // A new row is inflated only when no recycled view is offered; a recycled one brings
            // its holder back through the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_tasks_me_group, viewGroup, false);
                holder = new GrpHolder();
                holder.taskDate = (CheckedTextView) view.findViewById(R.id.ctv_task_date);
                holder.taskCount = (TextView) view.findViewById(R.id.tv_task_count);
                // Hidden once at inflation; recycled rows keep the holder, so the count stays
                // hidden.
                holder.taskCount.setVisibility(View.INVISIBLE);
                view.setTag(holder);
            } else {
                holder = (GrpHolder) view.getTag();
            }
            // The date's checked state mirrors the group's expanded flag b.
            holder.taskDate.setChecked(b);

            holder.taskDate.setText(times.get(i));
            return view;
        }

        @Override
        public long getChildId(int i, int i2) {
            return i2;
        }

        @Override
        public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
            // Same lookup as the click listeners: key from times by group index, then the task by
            // child index.
            final TaskData taskData = tasks.get(times.get(i)).get(i2);

            ChildHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_tasks_me, viewGroup, false);
                holder = new ChildHolder();
                holder.grade = (TextView) view.findViewById(R.id.tv_classes_together);
                holder.currentTaskCnt = (TextView) view.findViewById(R.id.tv_question_right_count);
                holder.rightImage = (ImageView) view.findViewById(R.id.iv_task_me_right);
                holder.timeView = (TimerTextView) view.findViewById(R.id.ttv_lecture_time);
                holder.task_count_total = (TextView) view.findViewById(R.id.tv_question_count);
                holder.taskName = (TextView) view.findViewById(R.id.tv_task_name_me);

                // The class label is hidden once at inflation and stays hidden on recycled rows.
                holder.grade.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ChildHolder) view.getTag();
            }


            //比较当前时间和作业结束时间的差值，来判定是否还显示倒计时
            long timeStamp = 0;
            try {
                // A parse failure leaves timeStamp at 0, the same as an end date equal to now.
                timeStamp = Long.parseLong(taskData.getTask().getEnd_date()) - Long.parseLong(TimeUtils.timeStamp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //作业进度：0 未做，100 已完成，其余为未完成
            final String process = taskData.getProcess();

            // Every path that runs sets text or timer, icon and color, because recycled rows carry
            // the previous task's state. With progress "0" and timeStamp exactly 0 neither inner
            // branch runs, so the timer view keeps what the reused row last showed.
            if (("0".equals(process)) || ("100".equals(process))) {
                if ("100".equals(process)) {
                    Drawable revise_icon = getResources().getDrawable(R.drawable.icon_no_time);
                    holder.timeView.setCompoundDrawablesWithIntrinsicBounds(revise_icon, null, null, null);
                    holder.timeView.setTextColor(getResources().getColor(R.color.common_text_red));
                    holder.timeView.setText("已完成");
                    holder.timeView.stop();
                } else {
                    if (timeStamp > 0) {
                        // A positive remainder becomes the timer's value; the timer is started
                        // only if it is not already running, so a reused row that is still
                        // counting is not started again.
                        holder.timeView.setTimes(timeStamp);
                        Drawable icon = getResources().getDrawable(R.drawable.icon_answer_time);
                        holder.timeView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        holder.timeView.setTextColor(getResources().getColor(R.color.dark_blue));
                        if (!holder.timeView.isRun()) {
                            holder.timeView.start();
                        }
                    } else if (timeStamp < 0) {
                        // Past the end date with nothing answered: the countdown is stopped and a
                        // red "not answered" label is shown.
                        holder.timeView.stop();
                        holder.timeView.setText("未作答");
                        Drawable revise_icon = getResources().getDrawable(R.drawable.icon_no_time);
                        holder.timeView.setCompoundDrawablesWithIntrinsicBounds(revise_icon, null, null, null);
                        holder.timeView.setTextColor(getResources().getColor(R.color.common_text_red));
                    }
                }
            } else {
                // Any progress other than "0" and "100" counts as partly done: timer stopped, red
                // "not finished" label.
                Drawable revise_icon = getResources().getDrawable(R.drawable.icon_no_time);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(revise_icon, null, null, null);
                holder.timeView.setTextColor(getResources().getColor(R.color.common_text_red));
                holder.timeView.setText("未完成");
                holder.timeView.stop();
            }

            holder.taskName.getPaint().setFakeBoldText(true);
            holder.taskName.setText(ValidateUtil.convertToChinese(taskData.getTask().getTask_name()));
            holder.currentTaskCnt.setVisibility(View.GONE);
            holder.task_count_total.setVisibility(View.GONE);
            // The image resource is looked up in taskImgs by the task's chid.
            holder.rightImage.setBackgroundResource(MyApplication.newInstance().taskImgs.get(taskData.getTask().getChid()));

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }

        class GrpHolder {
            CheckedTextView taskDate;
            TextView taskCount;
        }

        class ChildHolder {
            TextView taskName;
            TextView grade;
            TextView currentTaskCnt;
            TextView task_count_total;
            ImageView rightImage;
            TimerTextView timeView;
        }
    }

    public void initSwipeRefreshParameters() {
        // Sets a color list on refreshLayout; initEvents, called after this method in
        // onCreateView, sets its own list afterwards.
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Converts 24 dp to pixels for the current screen; at a density of 2.0 this gives 48.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // No scaling, start offset 0, and the spinner rests at the offset computed above.
        refreshLayout.setProgressViewOffset(false, 0, offset);
    }
}
