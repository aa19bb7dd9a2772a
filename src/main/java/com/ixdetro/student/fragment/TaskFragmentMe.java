/*
 * Loads the tasks of one class for the signed-in student, groups them by start date and shows them
 * as a list of collapsible date rows, each holding a grid of task cards. newInstance stores the
 * class id, onViewCreated sends the request, and handleHttpMessage parses the reply into allList
 * and hands it to setData. setData fills the shared tasks map and sets a new ItemAdapter over its
 * sorted keys. Each date row looks up its tasks in that map and builds a GridAdapter for them. Bus
 * events later re-run setData on a filtered copy of allList without another request.
 */
package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.TaskBean;
import com.ixdetro.base.bean.TaskData;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.base.widget.TimerTextView;
import com.ixdetro.student.R;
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

public class TaskFragmentMe extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TaskFragmentMe";

    ListView taskList;
    ImageView emptyView;
    LoadingView loadingView;

    /**
     * Maps each formatted start-date string to the tasks starting on it. setData rebuilds it, and
     * ItemAdapter.getView reads it by key, so every key the adapter holds must still be present
     * here.
     */
    Map<String, ArrayList<TaskData>> tasks = new HashMap<String, ArrayList<TaskData>>();

    /**
     * The id is kept in the arguments bundle under "clsId". onViewCreated reads it back from
     * there, so the fragment must be created through this method or given the same argument.
     */
    public static TaskFragmentMe newInstance(String clsId) {

        TaskFragmentMe fragment = new TaskFragmentMe();
        Bundle bundle = new Bundle();
        bundle.putString("clsId", clsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        taskList = (ListView) view.findViewById(R.id.task_list);
        emptyView = (ImageView) view.findViewById(R.id.empty_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The stored id must be a decimal integer string, because parseInt throws otherwise. The
        // reply comes back through handleHttpMessage tagged with GET_MY_TASKS.
        String classid = getArguments().getString("clsId");
        int clsId = Integer.parseInt(classid);
        RequestParams params = new RequestParams();
        params.put("class_id", clsId);
        netHelper.getRequest(params, NetConstant.getMyTasks, NetConstant.GET_MY_TASKS);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the full unfiltered reply, so the bus-event filters can rebuild the list from it. It
     * starts empty, so an event that arrives before the reply shows an empty list.
     */
    public List<TaskData> allList = new ArrayList<TaskData>();

    /**
     * Any failure hides the list and shows the empty image. The finally block hides the loading
     * spinner on every path, including the early returns and the exception handler.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        super.handleHttpMessage(baseBean);
        try {
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            // Two separate failure signals are checked: a failed transport and a nonzero server
            // error code. Each shows the server message and returns before the switch.
            if (!isSuccess) {
                ToastUtil.showToast(getActivity(), errmsg);
                taskList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            if (errcode != 0) {
                ToastUtil.showToast(getActivity(), errmsg);
                taskList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }


            switch (requestCode) {
                case NetConstant.GET_MY_TASKS:
                    Gson gson = new Gson();
                    // A reply with no "data" array throws here in org.json. The catch block turns
                    // that into the empty-view state.
                    JSONArray jsonArray = baseBean.getJsonObject().getJSONArray("data");
                    // An empty array also counts as "no tasks". It returns before Gson is used, so
                    // allList keeps whatever it held before.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        taskList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    Type type = new TypeToken<ArrayList<TaskData>>() {
                    }.getType();
                    // The TypeToken carries the generic element type, so Gson builds TaskData
                    // objects rather than untyped maps.
                    allList = gson.fromJson(jsonArray.toString(), type);
                    setData(allList);

                    taskList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            taskList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        } finally {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Tasks are bucketed by the date string produced from each task's start time, and items keep
     * their input order within a bucket. An empty input list gives an adapter with no rows. Each
     * call replaces the list adapter, so any open row state is lost.
     */
    public void setData(List<TaskData> data) {
        tasks.clear();
        for (TaskData taskData : data) {
            // Two tasks share a row only when this formatted string is identical. The key's
            // granularity therefore depends on the format TimeUtils uses when given a null
            // pattern.
            String datetime = TimeUtils.timeStamp2Date(taskData.getTask().getStart_time(), null);
            ArrayList<TaskData> datas = tasks.get(datetime);
            if (null == datas) {
                datas = new ArrayList<TaskData>();
                tasks.put(datetime, datas);
            }
            datas.add(taskData);
        }

        // The keys are copied out of the HashMap because its iteration order is undefined. Sorting
        // the copy gives the rows a fixed order.
        ArrayList<String> keys =new ArrayList<String>(tasks.keySet());
        Collections.sort(keys, new sortClass());
        ItemAdapter adapter = new ItemAdapter(keys);
        taskList.setAdapter(adapter);
    }

    // Sorts date keys in descending order
    class sortClass implements Comparator {
        /**
         * Compares in reverse natural string order, so a key that sorts later as text comes first.
         * For example, key "b" comes before key "a". The result is chronological only if the date
         * format sorts the same way as text.
         */
        public int compare(Object obj1, Object obj2)
        {
            String date1 = (String) obj1;
            String date2 = (String) obj2;
            return date2.compareTo(date1);
        }
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        // The event message picks one of three views of allList. The tasks are treated as done
        // only when their process value is "100". Other messages are ignored.
        String flag = busEvent.getMsg();
        if (EventConstant.GET_ALL_TASKS == flag) {
            if (null != allList) {
                setData(allList);
            }
        } else if (EventConstant.GET_NO_ANSWER_TASKS == flag) {
            if (null != allList) {
                List<TaskData> data = new ArrayList<TaskData>();
                for (TaskData taskData : allList) {
                    // The "not answered" view keeps every task whose process is not exactly "100".
                    // This includes "0", partial percentages and null.
                    if (!"100".equals(taskData.getProcess())) {
                        data.add(taskData);
                    }
                }
                setData(data);
            }
        } else if (EventConstant.GET_ANSWER_TASKS == flag) {
            if (null != allList) {
                if (null != allList) {
                    List<TaskData> data = new ArrayList<TaskData>();
                    for (TaskData taskData : allList) {
                        // The "answered" view is the exact complement of the filter above, so the
                        // two views together always cover all of allList.
                        if ("100".equals(taskData.getProcess())) {
                            data.add(taskData);
                        }
                    }
                    setData(data);
                }
            }
        }
    }

    /**
     * Binds one row per date key. It holds only the keys and reads each row's tasks from the
     * fragment's tasks map when the row is drawn.
     */
    class ItemAdapter extends BaseAdapter {

        List<String> imgItems;

        public ItemAdapter(List<String> imgItems) {
            this.imgItems = imgItems;
        }

        @Override
        public int getCount() {
            return imgItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored in the view's tag. The toggle button is
         * resized only once, when the row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_task_list, parent, false);
                holder = new ViewHolder();
                holder.secondNavTxt = (TextView) convertView.findViewById(R.id.second_nav_txt);
                holder.secondNavBtn = (ImageView) convertView.findViewById(R.id.second_nav_btn);
                ViewGroup.LayoutParams params = holder.secondNavBtn.getLayoutParams();
                params.width = AbViewUtil.scale(getContext(), 28);
                params.height = AbViewUtil.scale(getContext(), 28);
                holder.secondNavBtn.setLayoutParams(params);
                holder.navContent = (MyGridview) convertView.findViewById(R.id.nav_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled view may have been left open by an earlier row. Resetting the state here
            // makes every bound row start collapsed with the closed icon.
            holder.isOpen = false;
            holder.secondNavBtn.setBackgroundResource(R.drawable.second_nav_btn);
            holder.navContent.setVisibility(View.GONE);
            holder.secondNavTxt.setText(imgItems.get(position));
            // Each key in imgItems came from the tasks map in setData, so the lookup finds a list
            // with at least one task.
            ArrayList<TaskData> arrayList = tasks.get(imgItems.get(position));
            // Padding goes into a copy so that the shared list in the tasks map keeps only real
            // tasks.
            ArrayList<TaskData> dates = new ArrayList<TaskData>(arrayList);
            int length = arrayList.size();
            // Pad with empty items so the grid rows of three are filled
            if (length > 3) {
                // The list is padded up to the next multiple of three. For example, 5 tasks leave
                // remainder 2, so 3 − 2 = 1 blank is added, giving 6. With 7 tasks, 2 blanks are
                // added, giving 9. The count c is computed but not read.
                int c = length / 3;
                int d = length % 3;
                if (d != 0) {
                    int e = 3 - d;
                    for (int i = 0; i < e; i++) {
                        TaskData taskData = new TaskData();
                        dates.add(taskData);
                    }
                    c++;
                }
            } else {
                // Lists of three or fewer are padded to exactly three. For example, 1 task gets 2
                // blanks, and 3 tasks get none.
                int d = 3 - length;
                for (int i = 0; i < d; i++) {
                    TaskData channelItem = new TaskData();
                    dates.add(channelItem);
                }
            }
            GridAdapter adapter = new GridAdapter(dates);
            holder.navContent.setAdapter(adapter);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            holder.navContent.setLayoutParams(params);
            // The click listener is replaced on every bind and closes over this row's holder.
            // Clicking the row toggles the grid's visibility, the button icon and isOpen together.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.isOpen) {
                        finalHolder.secondNavBtn.setBackgroundResource(R.drawable.second_nav_btn);
                        finalHolder.navContent.setVisibility(View.GONE);
                        finalHolder.isOpen = false;
                    } else {
                        finalHolder.secondNavBtn.setBackgroundResource(R.drawable.second_nav_btn_down);
                        finalHolder.navContent.setVisibility(View.VISIBLE);
                        finalHolder.isOpen = true;
                    }
                }
            });
            return convertView;
        }

        public void setItems(List<String> imgItems) {
            this.imgItems = imgItems;
        }

        /**
         * Holds the views of one recycled row and whether its grid is currently shown. getView
         * resets isOpen on each bind.
         */
        class ViewHolder {
            ImageView secondNavBtn;
            TextView secondNavTxt;
            public MyGridview navContent;
            boolean isOpen = false;
        }
    }

    /**
     * Binds one task card per grid cell, including the blank padding entries added by ItemAdapter.
     */
    class GridAdapter extends BaseAdapter {
        public int ROW_NUMBER = 5;

        List<TaskData> cats;

        public GridAdapter(List cats) {
            this.cats = cats;
        }

        @Override
        public int getCount() {
            return cats.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView nameView;
            TimerTextView timeView;
            TextView taskName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item is read before the view is recycled, so the click listeners set below close
            // over this cell's own TaskData.
            final TaskData data = cats.get(position);

            ViewHolder holder;
            if (convertView == null) {
                // The card's name and time views are sized once, when first inflated, through
                // AbViewUtil.scale. Recycled cards keep those sizes.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_task_list_child, null);
                holder = new ViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.taskName = (TextView) convertView.findViewById(R.id.task_name);

                ViewGroup.LayoutParams params = holder.nameView.getLayoutParams();
                params.width = AbViewUtil.scale(getActivity(), 260);
                params.height = AbViewUtil.scale(getActivity(), 284);

                holder.nameView.setLayoutParams(params);
                holder.timeView = (TimerTextView) convertView.findViewById(R.id.time);

                ViewGroup.LayoutParams timeParams = holder.timeView.getLayoutParams();
                timeParams.width = AbViewUtil.scale(getActivity(), 248);
                timeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                holder.timeView.setLayoutParams(timeParams);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An item with no task is hidden instead of being filled in.
            TaskBean taskBean = data.getTask();
            if (taskBean != null) {
                String pressId = taskBean.getChid();
                // The name shown on the card comes from the application's channel lookup by the
                // task's chid.
                String pressname = MyApplication.newInstance().getChannel(pressId).getChanme();
                holder.nameView.setText(pressname);
                long diff = 0;
                try {
                    // diff is the task's end date minus the current timestamp, both parsed as
                    // longs. If either fails to parse, diff stays 0 and the third branch is
                    // chosen.
                    diff = Long.parseLong(data.getTask().getEnd_date()) - Long.parseLong(TimeUtils.timeStamp());
                } catch (Exception e){
                    e.printStackTrace();
                    diff = 0;
                }

                String url = "";
                // A positive diff means time is left. The timer gets that remaining amount and
                // starts only if it is not already running, and the answer URL includes both pid
                // and task_id.
                if (diff > 0) {
                    holder.timeView.setTimes(diff);
                    if (!holder.timeView.isRun()) {
                        holder.timeView.start();
                    }
                    url = NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + data.getTask().getPid() + "&task_id=" + data.getTask_id();
                } else if (diff < 0) {
                    holder.timeView.setText("过期作业");
                    holder.timeView.setBackgroundColor(getResources().getColor(R.color.lightgray));
                    url = NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + data.getTask().getPid();
                } else {
                    holder.timeView.setText("按时完成");
                    holder.timeView.setBackgroundColor(getResources().getColor(R.color.green));
                    url = NetConstant.questionTestResult + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&result_id=225";
                }

                // The process string decides the status label and where a tap on the name goes.
                // "0" and partial values open the answer screen with the URL built above, and
                // "100" opens the report screen.
                String process = data.getProcess();
                if ("0".equals(process)) {
                    holder.taskName.setText("待作答");

                    final String finalUrl = url;
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", data.getTask().getPid());
                            bundle.putString("taskId", data.getTask_id());
                            bundle.putString("url", finalUrl);
                            bundle.putInt("paperType", 2);
                            openActivity(TaskAnswerActivity.class, bundle);
                        }
                    });
                } else if ("100".equals(process)) {
                    holder.taskName.setText("已完成");
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultId", data.getResultInfo().getId());
                            openActivity(TaskReportActivity.class, bundle);
                        }
                    });
                } else {
                    holder.taskName.setText(process + "%");
                    final String finalUrl = url;
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", data.getTask().getPid());
                            bundle.putString("taskId", data.getTask_id());
                            bundle.putString("url", finalUrl);
                            bundle.putInt("paperType", 2);
                            openActivity(TaskAnswerActivity.class, bundle);
                        }
                    });
                }
            } else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * This replaces the backing list. The grid does not redraw until the adapter is notified
         * or set again.
         */
        public void setItems(List<TaskData> items) {
            this.cats = items;
        }
    }
}
