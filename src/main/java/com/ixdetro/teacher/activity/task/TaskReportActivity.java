/*
 * Shows one assignment's report to a teacher. It requests the task's results by id, sums them up
 * as an average score and an unsubmitted count, and then builds two tabbed pages from the parsed
 * lists. onCreate sends the request and the response lands in handleHttpMessage. Only that handler
 * calls initViews, so the pager adapter reads errorRanks and detailList after they are filled.
 * ComparatorRank orders the ranking page, and the unsubmitted list feeds the notify screen opened
 * from the unsubmitted panel.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ErrorRank;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskReportActivity extends ToolBarActivity {
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.circle_progress_bar)
    ProgressBar circle_progress_bar;
    @Bind(R.id.claz_upload_rate)
    TextView mTvClzAccuracy;
    @Bind(R.id.task_report_accuracy_rate)
    TextView task_report_accuracy_rate;
    @Bind(R.id.task_detail_taskName)
    TextView task_nameView;
    @Bind(R.id.unsubmit_layout)
    View unsubmitLayout;

    /**
     * errorRanks and detailList stay null until the report response is parsed; the adapter then
     * hands them to its pages.
     */
    ArrayList<ErrorRank> errorRanks;
    ArrayList<SubmitDetail> detailList;
    int unSubmitCount = 0;
    String classId = "";
    /**
     * Rows with no result id are collected here during parsing and passed on when the unsubmitted
     * panel is tapped.
     */
    ArrayList<SubmitDetail> unSubmitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_report_activity);
        setTopBar(R.string.string_task_report);
        // The task id must arrive in the intent extras; it keys both the report request and the
        // later notify screen.
        Bundle data = getIntent().getExtras();
        final String taskId = data.getString("task_id");
        RequestParams params = new RequestParams();
        params.put("task_id", taskId);
        netHelper.getRequest(params, NetConstant.testTaskView,
                NetConstant.TEST_TASK_VIEW);
        // classId is read when the click happens, so a tap before the response arrives sends the
        // notify screen the empty initial value.
        unsubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("datas", unSubmitList);
                bundle.putString("task_id", taskId);
                bundle.putString("class_id", classId);
                openActivity(NotifyStudentActivity.class, bundle);
            }
        });
    }

    /**
     * Called only after the response is parsed, because the adapter's pages read the activity's
     * lists when they are created.
     */
    private void initViews() {
        FragmentPagerAdapter adapter = new ReportAdapter(this,getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabs.setViewPager(mViewPager);
        setTabsValue(mTabs);
    }

    private void setTabsValue(PagerSlidingTabStrip tabs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(R.color.blue_button));
        // Sizes are given in dp and sp, converted to pixels for the current display, then
        // truncated to int. For example, 4 dp at density 2.0 gives an 8 pixel indicator.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_button));
        tabs.setTextColor(getResources().getColor(R.color.blue_button));
        tabs.setUnderlineColor(getResources().getColor(R.color.action_grey));

    }

    @Override
    public void handleHttpMessage(BaseBean message) {
        super.handleHttpMessage(message);
        try {
            boolean isSuccess = message.isSuccess();
            int requestCode = message.getRequestCode();
            int errcode = message.getErrcode();
            String errmsg = message.getErrmsg();
            // Three gates must all pass before the report is drawn: a successful transport, an
            // errcode of 0, and the request code of the report call. The first two failures show
            // the server's message as a toast.
            if (isSuccess) {
                    if (errcode == 0) {
                        if (NetConstant.TEST_TASK_VIEW == requestCode) {
                            JSONObject jsonObject = message.getJsonObject()
                                    .getJSONObject("data");
                            classId = jsonObject.getString("class_id");
                            task_nameView.setText(ValidateUtil.convertToChinese(jsonObject
                                    .getString("task_name")));
                            Gson gson = new Gson();
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("submitDetail");
                            Type listType = new TypeToken<ArrayList<SubmitDetail>>() {
                            }.getType();
                            detailList = gson.fromJson(
                                    jsonArray.toString(), listType);
                            double temp = 0.0;
                            int count = 0;
                            // One pass does two jobs. Rows with a null result id count as
                            // unsubmitted, and rows with a score add to the average, so a student
                            // may fall in both groups or neither.
                            for (SubmitDetail submitDetail : detailList) {
                                if(submitDetail.getResult_id() == null){//该学生还没提交
                                    unSubmitCount++;
                                    unSubmitList.add(submitDetail);
                                }
                                if (submitDetail.getScore() != null) {
                                    temp += Double.parseDouble(submitDetail.getScore());
                                    count++;
                                }
                            }
                            // temp is a double, so the division is done in floating point and the
                            // cast truncates. Scores "80", "91" and one null give 171 / 2 = 85.5,
                            // shown as 85%. With no scores at all it is 0.0 / 0, which is NaN, and
                            // the cast turns that into 0.
                            int result = (int) (temp / count);
                            circle_progress_bar.setProgress(result);
                            task_report_accuracy_rate.setText(result + "%");
                            mTvClzAccuracy.setText(getString(R.string.unsubmit_text, unSubmitCount));
                            JSONArray errDatas = jsonObject
                                    .getJSONArray("questionErrorRank");
                            Type errListType = new TypeToken<ArrayList<ErrorRank>>() {
                            }.getType();
                            errorRanks = gson.fromJson(
                                    errDatas.toString(), errListType);
                            initViews();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(),
                                errmsg);
                    }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unscored entries are placed after scored ones
    static class ComparatorRank implements Comparator {
        final TaskReportActivity activity;
        ComparatorRank(TaskReportActivity f){
            activity = f;
        }
        /**
         * Scored rows are ordered high to low because the arguments to Double.compare are swapped,
         * so "90" sorts before "75". Two null scores compare equal. Scores are parsed as doubles,
         * so a non-numeric score throws.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            SubmitDetail one = (SubmitDetail)lhs;
            SubmitDetail two = (SubmitDetail)rhs;
            if( one.getScore()==null && two.getScore()==null){
                return 0;
            }else if(one.getScore()==null && two.getScore()!=null){
                return 1;
            }else if(one.getScore()!=null && two.getScore()==null){
                return -1;
            }else {
                return Double.compare(Double.parseDouble(two.getScore()), Double.parseDouble(one.getScore()));
            }
        }
    }

    /**
     * Supplies the two report pages. FragmentPagerAdapter asks getItem only when the page's
     * fragment is not already held by the fragment manager, so the arguments reflect the lists at
     * that moment.
     */
    static class ReportAdapter extends FragmentPagerAdapter {
        final TaskReportActivity activity;
        public ReportAdapter(TaskReportActivity f, FragmentManager fm) {
            //把传递来的activity给它
            super(fm);
            activity = f;
        }
        String[] title = new String[] { "作业详情", "班级排名"};
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TaskDetailFragment.newInstance();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("datas", activity.errorRanks);
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = ClassRankFragment.newInstance();
                    Bundle data = new Bundle();
                    // The sort reorders the activity's own detailList in place before the list is
                    // handed to the ranking page.
                    Collections.sort(activity.detailList, new ComparatorRank(activity));
                    data.putParcelableArrayList("datas", activity.detailList);
                    fragment.setArguments(data);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, so adding a title needs a matching case in
            // getItem.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
