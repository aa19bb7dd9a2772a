/*
 * Shows a parent the report for one task. The task id from the launching intent is sent as a
 * request, and the reply supplies the class id and the arrays under questionErrorRank and
 * submitDetail. handleHttpMessage parses those arrays into detailList and classRankList and shows
 * the truncated average score on the arc and its label. Only then does it call initViews, because
 * the pager's fragments are built from those lists. A click on the look button opens answer
 * analytics for the result id also read from the intent.
 */
package com.ixdetro.parent.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.R;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.CardBean;
import com.ixdetro.base.bean.ClassRank;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.SeekArc;
import com.ixdetro.student.activity.task.AnswerAnalyticsActivity;
import com.ixdetro.student.fragment.CardFragment;
import com.ixdetro.student.fragment.RankFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildReportActivity extends ToolBarActivity {

    // 作答成绩
    private SeekArc mSeekArc2;
    private TextView mSeekArcProgress2;

    // 查看报告
    @Bind(R.id.btn_look)
    Button btnLook;
    @Bind(R.id.sliding_tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    String classId = "";
    /**
     * Both lists are null until the TEST_TASK_VIEW reply is parsed; the pager adapter reads them
     * when it builds its pages.
     */
    ArrayList<CardBean> detailList;
    ArrayList<ClassRank> classRankList;
    /**
     * Taken from the intent extras and passed on unchanged when the look button is clicked.
     */
    String resultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_report);
        setTopBar(R.string.task_detail);
        mSeekArc2 = (SeekArc) findViewById(R.id.seek_arc2);
        mSeekArcProgress2 = (TextView) findViewById(R.id.seekarc_progress2);
        // getExtras is dereferenced directly, so the launching intent has to carry extras holding
        // resultId and task_id.
        resultId = getIntent().getExtras().getString("resultId");
        String taskId = getIntent().getExtras().getString("task_id");
        RequestParams params = new RequestParams();
        params.put("task_id", taskId);
        netHelper.getRequest(params, NetConstant.testTaskView, NetConstant.TEST_TASK_VIEW);
    }

    /**
     * This has to run only after detailList and classRankList are set, because getItem reads them
     * when the pager first builds its pages.
     */
    private void initViews() {
        ReportAdapter mAdapter = new ReportAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabs.setViewPager(mViewPager);
        setTabsValue(mTabs);
    }

    private void setTabsValue(PagerSlidingTabStrip tabs) {
        // The dp and sp sizes below are converted to pixels with these display metrics.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线颜色
        tabs.setDividerColor(getResources().getColor(R.color.mainbrown));
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.mainbrown));
        // 设置Tab文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.mainbrown));
        // 设置Tab底部线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.linecolor));
    }

    class ReportAdapter extends FragmentPagerAdapter {

        /**
         * The array length fixes the page count at two, and its order matches the cases in
         * getItem.
         */
        String[] title = {"作业报告", "班级排名"};

        public ReportAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new CardFragment();
                    Bundle bundle = new Bundle();
                    // The first page gets detailList as parsed, in reply order.
                    bundle.putParcelableArrayList("datas", detailList);
                    fragment.setArguments(bundle);
                    break;

                case 1:
                    fragment = new RankFragment();
                    Bundle bundle1 = new Bundle();
                    // The sort works in place on the shared classRankList each time this page is
                    // created, so the activity's list keeps the ranked order afterwards.
                    Collections.sort(classRankList, new ComparatorRank());
                    bundle1.putParcelableArrayList("datas", classRankList);
                    fragment.setArguments(bundle1);
                    break;
            }
            // Any index other than 0 or 1 returns null; getCount keeps the pager within those two.
            return fragment;
        }

        // 重写此方法，作用是得到每个页面的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }
    }

    ;

    /**
     * Orders ranks by score as a number, highest first, with null scores placed last.
     */
    class ComparatorRank implements Comparator {
        /**
         * Example: the scores "90", null and "75.5" sort to 90, 75.5, then null. A score that is
         * not a number makes parseDouble throw from inside the sort.
         */
        @Override
        public int compare(Object first, Object second) {// 实现接口中的方法
            ClassRank c1 = (ClassRank) first; // 强制转换
            ClassRank c2 = (ClassRank) second;
            if (c1.getScore() == null && c2.getScore() == null) {
                return 0;
            } else if (c1.getScore() == null && c2.getScore() != null) {
                return 1;
            } else if (c1.getScore() != null && c2.getScore() == null) {
                return -1;
            }

            // The arguments are swapped so that a higher score compares as smaller and comes
            // first.
            return Double.compare(Double.parseDouble(c2.getScore()), Double.parseDouble(c1.getScore()));
        }
    }

    ;


    @Override
    public void onClick(View v) {
        // Dispatches by view id, and only the look button has an action, which opens answer
        // analytics with the stored resultId.
        switch (v.getId()) {
            case R.id.btn_look:
                Bundle data = new Bundle();
                data.putString("resultId", resultId);
                openActivity(AnswerAnalyticsActivity.class, data);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleHttpMessage(BaseBean result) {
        // The base class handles the reply first; this override then acts only on TEST_TASK_VIEW.
        super.handleHttpMessage(result);
        try {
            boolean isSuccess = result.isSuccess();
            int requestCode = result.getRequestCode();
            int errcode = result.getErrcode();
            String errmsg = result.getErrmsg();
            if (isSuccess) {
                if (0 == errcode) {

                    if (NetConstant.TEST_TASK_VIEW == requestCode) {
                        // A missing key throws JSONException, which the outer catch swallows,
                        // leaving the arc and pager unset.
                        JSONObject data = result.getJsonObject().getJSONObject("data");
                        classId = data.getString("class_id");
                        Gson gson = new Gson();
                        JSONArray ja = data.getJSONArray("questionErrorRank");
                        java.lang.reflect.Type listDetailType = new TypeToken<ArrayList<CardBean>>() {
                        }.getType();
                        detailList = gson.fromJson(ja.toString(), listDetailType);
                        JSONArray ja1 = data.getJSONArray("submitDetail");
                        java.lang.reflect.Type listRankType = new TypeToken<ArrayList<ClassRank>>() {
                        }.getType();
                        classRankList = gson.fromJson(ja1.toString(), listRankType);
                        int score = 0;
                        for (ClassRank rank : classRankList) {
                            try {
                                // The running total is cut to an int after each addition. The
                                // scores 80.5 and 90.7 give 80, then 170, so the average is 170 /
                                // 2 = 85.
                                score = (int) (Float.parseFloat(rank.getScore()) + score);

                            } catch (Exception e) {
                                // A null or unparsable score is left out of the sum but still
                                // counts in the list size, so it lowers the average.
                                e.printStackTrace();
                            }

                        }

                        // 无人提交时平均分为0
                        int average = classRankList.isEmpty() ? 0 : score / classRankList.size();
                        // The same integer goes to the arc progress and, with a percent sign, to
                        // its label.
                        mSeekArc2.setProgress(average);
                        mSeekArcProgress2.setText(String.valueOf(average) + "%");
                        // Built last so the fragments receive the lists just parsed.
                        initViews();
                    }
                } else {
                    // A reply with a nonzero error code only shows the server message, and the arc
                    // and pager stay unset.
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
