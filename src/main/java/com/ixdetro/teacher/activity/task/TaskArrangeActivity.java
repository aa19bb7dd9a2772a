/*
 * Lets a teacher turn a set of question ids into a paper and assign it, with a name and a
 * deadline, to the classes chosen in a grid. onCreate fills the class grid from a JSON string
 * cached in preferences and falls back to a network request. Ticking grid cells adds or removes
 * ids in classIds, and the deadline picker writes into deadlineCal. onArrange checks the input and
 * sends a request that creates the paper. handleHttpMessage answers that reply by posting a test
 * for the chosen classes, then answers the second reply by broadcasting a success event and
 * closing the screen.
 */
package com.ixdetro.teacher.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.ClassBean;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomTimerPickerDialog;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业布置界面
 */
public class TaskArrangeActivity extends ToolBarActivity {

    @Bind(R.id.select_deadline)
    TextView mSelectDeadline;
    @Bind(R.id.select_task_name)
    EditText selectTaskName;
    @Bind(R.id.select_class_grid)
    GridView mGvClass;

    /**
     * Created on the first deadline tap and reused afterwards, so the listener below is attached
     * only once.
     */
    CustomTimerPickerDialog dialog;

    /**
     * Ids of the ticked classes, in the order they were ticked; while it is empty, arranging is
     * refused.
     */
    List<String> classIds = new ArrayList<>();

    /**
     * Starts at the current time; the picker overwrites year, month, day and hour, and seconds
     * keep their values from creation.
     */
    Calendar deadlineCal = Calendar.getInstance();

    @Override
    @OnClick({R.id.assign_task_name, R.id.assign_select_deadline})
    public void onClick(View v) {
        // Only the deadline view has an action here; a click on the task name view falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.assign_select_deadline:
                showTimeSelectDialog();
                break;
        }
    }

    private void showTimeSelectDialog() {
        if (dialog == null) {
            dialog = new CustomTimerPickerDialog(this);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.mystyle); // 添加动画
            window.setGravity(Gravity.BOTTOM);
            dialog.setOnClickListener(new CustomTimerPickerDialog.TimePicerListener() {
                @Override
                public void onTimeSelect(int month, int day, int hour) {
                    // A month before the current one lies in the next year.
                    Calendar now = Calendar.getInstance();
                    // The month is compared with Calendar.MONTH, so it is read on the same
                    // zero-based scale: if it is now May (4) and February (1) is picked, 1 < 4 and
                    // the year becomes next year, while picking May keeps the current year.
                    deadlineCal.set(Calendar.YEAR, now.get(Calendar.YEAR) + (month < now.get(Calendar.MONTH) ? 1 : 0));
                    deadlineCal.set(Calendar.MONTH, month);
                    deadlineCal.set(Calendar.DAY_OF_MONTH, day);
                    deadlineCal.set(Calendar.HOUR_OF_DAY, hour);
                    // Minutes are reset so the deadline always falls on the hour.
                    deadlineCal.set(Calendar.MINUTE, 0);
                    // This label text also acts as the flag that a deadline was chosen, which
                    // onArrange2 checks.
                    mSelectDeadline.setText(TimeUtils.timeFormat(deadlineCal.getTimeInMillis(), "M月d日 HH:mm"));
                }
            });
        }
        dialog.show();
    }

    @OnClick(R.id.ACTION_ARRANGE)
    public void onArrange() {
        // JSON errors from reading the question ids are caught here and only printed.
        try {
            onArrange2();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void onArrange2() throws JSONException {
        // The checks run in order (classes, then name, then deadline), and the first one that
        // fails shows its toast and sends nothing.
        if (classIds.size() == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.no_select_class);
            return;
        }
        if (TextUtils.isEmpty(selectTaskName.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), R.string.hint_taskname);
            return;
        }
        if (TextUtils.isEmpty(mSelectDeadline.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), R.string.hint_select_deadline);
            return;
        }
        showProgressDialog(R.string.loading);
        JSONArray jsonArray;
        // The question ids arrive in the intent as a JSON array string under this exact key and
        // are sent on as an array.
        jsonArray = new JSONArray(getIntent().getExtras().getString("quesiton_ids"));
        String pid = getIntent().getExtras().getString("pid");
        Map<String, Object> maps = new HashMap<>();
        // In this paper request the deadline is in milliseconds, while the later test request
        // sends seconds.
        maps.put("create_type", 1);
        maps.put("pid", pid);
        maps.put("quesiton_ids", jsonArray);
        maps.put("endtime", deadlineCal.getTimeInMillis());
        // The reply returns through handleHttpMessage with request code CREATE_PAPER.
        netHelper.putRequest(maps, NetConstant.teacherCreatePaper, NetConstant.CREATE_PAPER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign);
        setTopBar(R.string.assign_title);
        initViews();
        try {
            // This reads the class list cached from an earlier GET_MY_CLASSES reply; a missing or
            // malformed cache makes the parse throw, and the catch below then requests the list
            // from the network.
            JSONArray myClassesJs = new JSONArray(
                    MyApplication.newInstance().getPreference().getString("myclasses", ""));
            if (myClassesJs == null)
                netHelper.getRequest(null, NetConstant.getMyClasses, NetConstant.GET_MY_CLASSES);
            else
                setClass(myClassesJs);
        } catch (JSONException e) {
            netHelper.getRequest(null, NetConstant.getMyClasses, NetConstant.GET_MY_CLASSES);
            e.printStackTrace();
        }
    }

    private void initViews() {
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        try {
            // A reply is acted on only when the request succeeded and errcode is 0; otherwise the
            // server's errmsg is shown as a toast.
            boolean success = bean.isSuccess();
            int flag = bean.getRequestCode();
            int errcode = bean.getErrcode();
            String msg = bean.getErrmsg();
            JSONObject data = null;
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.GET_MY_CLASSES == flag) {//获取班级
                        JSONArray datas = bean.getJsonObject().getJSONArray("data");
                        // The raw array is cached so that later openings of this screen can build
                        // the grid without a request.
                        MyApplication.newInstance().savePreference("myclasses", datas.toString());
                        setClass(datas);
                    } else if (NetConstant.CREATE_PAPER == flag) {//创建试卷
                        data = bean.getJsonObject().getJSONObject("data");
                        // The progress dialog switches to the creating message while the second
                        // request runs.
                        showProgressDialog(R.string.creating);
                        ToastUtil.showToast(getApplicationContext(), R.string.paper_created);
                        String task_name = selectTaskName.getText().toString();
                        Map<String, Object> maps = new HashMap<String, Object>();
                        // Every ticked class id goes in a single String array, so one request
                        // covers all chosen classes.
                        maps.put("class_id", classIds.toArray(new String[classIds.size()]));
                        maps.put("pids", data.getString("pid"));
                        maps.put("task_name", ValidateUtil.chinaToUnicode(task_name));
                        // Both times are Unix seconds; a deadline of 1,700,000,000,500 ms is sent
                        // as 1,700,000,000.
                        maps.put("start_time", System.currentTimeMillis() / 1000);
                        maps.put("end_date", deadlineCal.getTimeInMillis() / 1000);
                        netHelper.postRequest(maps, NetConstant.teacherCreateTest, NetConstant.CTEATE_TEST);
                    } else if (NetConstant.CTEATE_TEST == flag) {
                        ToastUtil.showToast(getApplicationContext(), R.string.arrange_completed);
                        // Listeners for CREATE_SUBJECT_SUCCESS are told before this screen closes.
                        EventBus.getDefault().post(new BusEvent(EventConstant.CREATE_SUBJECT_SUCCESS));
                        finish();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter on every call, turning each ClassBean into a DataMap whose key is the
     * class id as a string and whose value is the class name.
     */
    public void setClass(JSONArray datas) {
        Gson gson = new Gson();
        Type t = new TypeToken<ArrayList<ClassBean>>() {
        }.getType();
        // The JSON text goes through convertToChinese before Gson maps it to ClassBean objects.
        List<ClassBean> list = gson.fromJson(ValidateUtil.convertToChinese(datas.toString()), t);

        final List<DataMap> classItems = new ArrayList<>();
        for (ClassBean classBean : list) {
            classItems.add(new DataMap(classBean.getClass_id() + "", classBean.getClass_name()));
        }
        final ClassGridAdapter adapter = new ClassGridAdapter(this, classItems);
        mGvClass.setAdapter(adapter);
        // In multiple-choice mode the GridView updates the cell's check state before it calls the
        // item listener, so isChecked below already shows the new state.
        mGvClass.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        mGvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckedTextView v = (CheckedTextView) view;
                // Checked means the cell was just ticked, so its key is added; unticking removes
                // one matching occurrence.
                if (v.isChecked()) {
                    classIds.add(classItems.get(position).getKey());
                } else {
                    classIds.remove(classItems.get(position).getKey());
                }
            }
        });
    }

    /**
     * Shows each DataMap's value in a CheckedTextView; the layout id passed to super is 0 because
     * getView inflates item_of_class itself.
     */
    class ClassGridAdapter extends ArrayAdapter<DataMap> {

        public ClassGridAdapter(Context context, List<DataMap> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView itemView;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_of_class, parent, false);
                // The CheckedTextView is kept in the tag so that recycled cells skip findViewById;
                // the check mark itself is applied by the GridView.
                itemView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(itemView);
            } else {
                itemView = (CheckedTextView) convertView.getTag();
            }
            itemView.setText(getItem(position).getValue());
            return convertView;
        }
    }
}
