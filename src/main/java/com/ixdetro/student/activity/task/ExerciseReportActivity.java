/*
 * Shows the report for a finished exercise. It requests the report for resultId, then fills the
 * score arc, a four-step rating chosen by getStep, and a one-page pager holding a CardFragment
 * with the answer-sheet beans. Three buttons lead elsewhere: the look button opens
 * AnswerAnalyticsActivity; the retry button requests a paper built from the mistakes; the again
 * button resends TaskAnswerActivity.retryParams to create a fresh paper. Both paper responses
 * return a pid that is turned into a question URL with the user's access token. The screen then
 * opens TaskAnswerActivity and finishes itself. handleHttpMessage routes each response by its
 * request code.
 */
package com.ixdetro.student.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetro.R;
import com.anton46.stepsview.StepsView;
import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.CardBean;
import com.ixdetro.base.bean.ClassRank;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.SeekArc;
import com.ixdetro.student.fragment.CardFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseReportActivity extends ToolBarActivity implements View.OnClickListener {

    public ViewPager mPager;
    PagerSlidingTabStrip tabs;
    StepsView mStepsView;
    private SeekArc mSeekArc1, mSeekArc2;
    private TextView mSeekArcProgress1, mSeekArcProgress2;
    String resultId;

    /**
     * One label per step index from 0 to 3 returned by getStep; setCompletedPosition marks the
     * reached index.
     */
    private final String[] labels = {
            "亟待努力", "再接再励", "表现不错", "回答完美"
    };

    Button btnLook, btnRetry, btnAgain;
    // datas
    ArrayList<ClassRank> classRankList;
    /**
     * Null until the VIEW_REPORT response is parsed. The pager is built only after that, so
     * CardFragment receives the parsed list.
     */
    ArrayList<CardBean> cardBeanList;
    /**
     * The defaults are replaced in onCreate; Bundle.getInt yields 0 for a missing key, so an
     * absent paperType becomes 0, not 1.
     */
    int isRecord = 0, doagain = 0, paperType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_report);
        setTopBar(R.string.practice_report1);
        resultId = getIntent().getExtras().getString("resultId");
        isRecord = getIntent().getExtras().getInt("isRecord");
        paperType = getIntent().getExtras().getInt("paperType");
        doagain = getIntent().getExtras().getInt("doagain");
        mStepsView = (StepsView) findViewById(R.id.steps_view);
        mStepsView.setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.material_gray_light))
                .setProgressColorIndicator(getResources().getColor(R.color.theme_color_main))
                .setLabelColorIndicator(getResources().getColor(R.color.theme_color_main));
        mSeekArc1 = (SeekArc) findViewById(R.id.seekArc1);
        mSeekArcProgress1 = (TextView) findViewById(R.id.seekArcProgress1);
        mSeekArc2 = (SeekArc) findViewById(R.id.seekArc2);
        mSeekArcProgress2 = (TextView) findViewById(R.id.seekArcProgress2);
        btnLook = (Button) findViewById(R.id.btn_look);
        btnRetry = (Button) findViewById(R.id.btn_retry_mistake);
        btnAgain = (Button) findViewById(R.id.btn_again);
        // When doagain is 1, only the look and retry buttons stay visible.
        if (1 == doagain)
            btnAgain.setVisibility(View.GONE);
        btnLook.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnAgain.setOnClickListener(this);

        RequestParams params = new RequestParams();
        params.put("result_id", resultId);
        // The reply is handled in the VIEW_REPORT branch of handleHttpMessage, which then builds
        // the pager.
        netHelper.getRequest(params, NetConstant.viewReport, NetConstant.VIEW_REPORT);
    }

    /**
     * Must run after cardBeanList is set, because the adapter's getItem reads it when it creates
     * the fragment.
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setAdapter(new myPagerAdapter(getSupportFragmentManager()));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        tabs.setViewPager(mPager);
        setTabsValue();
    }

    /***
     * 对PagerSlidingTabStrip的一些属性进行赋值
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线的颜色
        tabs.setDividerColor(getResources().getColor(R.color.theme_color_main));

        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                dm));

        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                dm));

        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.theme_color_main));
        // 设置Tab文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.theme_color_main));
        // 设置Tab底部线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.material_gray_light));
    }

    // 设置返回键返回值
    @Override
    public void onBackPressed() {
        // Skips the superclass handling and returns RESULT_OK to the caller before finishing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A single page. getCount follows the title array, so a new page needs both a title entry and
     * a matching case in getItem.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        String title[] = {
                "答题卡",
        };
        Fragment fragment1;

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when the manager has no fragment for
                    // the position yet, so arguments are attached just once per fragment instance.
                    fragment1 = new CardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("resultId", resultId);
                    bundle.putParcelableArrayList("datas", cardBeanList);
                    fragment1.setArguments(bundle);
                    return fragment1;
            }
            // Positions outside the switch get null; with one title the pager asks only for
            // position 0.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are tested with separate if statements, but a view has one id, so at most one
        // branch runs per click.
        if (v.getId() == R.id.btn_look) {
            Bundle bundle = new Bundle();
            bundle.putString("resultId", resultId);
            openActivity(AnswerAnalyticsActivity.class, bundle);
        }
        if (v.getId() == R.id.btn_retry_mistake) {
            showProgressDialog(R.string.dialog_msg_loading);
            Map<String, String> params = new HashMap<String, String>();
            params.put("result_id", resultId);
            // The response arrives as CREATE_FROM_FAULT and carries the pid of the new paper.
            netHelper.putRequest(params, NetConstant.createFromFault, NetConstant.CREATE_FROM_FAULT);

        }
        if (v.getId() == R.id.btn_again) {
            // retryParams is static state held by TaskAnswerActivity. While it is null, the again
            // button does nothing and shows no dialog.
            if (TaskAnswerActivity.retryParams != null) {
                showProgressDialog(R.string.dialog_msg_loading);
                netHelper.putRequest(TaskAnswerActivity.retryParams, NetConstant.createPaper,
                        NetConstant.CREATE_PAPER);
            }
        }

    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // The superclass handler runs first, then this class routes on request code.
        super.handleHttpMessage(baseBean);
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int code = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (code == 0) {
                    if (NetConstant.VIEW_REPORT == requestCode) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        JSONObject robj = jsonObject.getJSONObject("myresult");
                        // The score feeds the arc progress, the percent text and the step; a score
                        // of 82 shows "82%" and step 2.
                        int score = robj.getInt("score");
                        JSONArray cardArray = jsonObject.getJSONArray("answer_sheet_check");
                        Type type = new TypeToken<ArrayList<CardBean>>() {
                        }.getType();
                        cardBeanList = gson.fromJson(cardArray.toString(), type);

                        mSeekArc1.setProgress(score);
                        mSeekArcProgress1.setText(String.valueOf(score) + "%");
                        mStepsView.setCompletedPosition(getStep(score)).drawView();
                        InitViewPager();
                    } else if (NetConstant.CREATE_FROM_FAULT == requestCode) {// 订正、重新测
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        String pid = jsonObject.getString("pid");
                        // Built as questionTest followed by "access-token=", the user's token,
                        // "&pid=" and the new pid.
                        String url = NetConstant.questionTest + "access-token="
                                + MyApplication.newInstance().getUserInfo().getAccess_token()
                                + "&pid=" + pid;
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", pid);
                        bundle.putString("url", url);
                        bundle.putInt("paperType", paperType);
                        // This branch passes doagain on; the CREATE_PAPER branch below omits it.
                        bundle.putInt("doagain", doagain);
                        openActivity(TaskAnswerActivity.class, bundle);
                        finish();
                    } else if (NetConstant.CREATE_PAPER == requestCode) {
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        String pid = jsonObject.getString("pid");
                        // An empty pid leaves the screen open with no toast and no navigation.
                        if (!TextUtils.isEmpty(pid)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", pid);
                            bundle.putString("url", NetConstant.questionTest + "access-token="
                                    + MyApplication.newInstance().getUserInfo().getAccess_token()
                                    + "&pid=" + pid);
                            bundle.putInt("paperType", paperType);
                            openActivity(TaskAnswerActivity.class, bundle);
                            finish();
                        }
                    }

                } else {
                    // Success with a nonzero errcode shows the server message, the same as a
                    // failed request.
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a score to a step index: 90 and above gives 3, 75 to 89 gives 2, 60 to 74 gives 1,
     * anything lower gives 0. A score of 74 gives 1 and 59 gives 0.
     */
    public int getStep(int score) {
        int step = 0;
        if (score >= 90) {
            step = 3;
        } else if (score >= 75 && score < 90) {
            step = 2;
        } else if (score >= 60 && score < 75) {
            step = 1;
        } else if (score < 75) {
            step = 0;
        }
        return step;
    }
}
