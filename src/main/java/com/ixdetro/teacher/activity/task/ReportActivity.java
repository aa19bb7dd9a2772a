/*
 * Shows a student's report for one answer result. On creation it reads the result id, user name
 * and uid from the intent extras, loads the avatar and asks the server for the report. The reply
 * arrives in handleHttpMessage, which fills the own-score arc, the class-average arc and the step
 * bar, stores the answer-card and class-rank lists, and only then builds the two-tab pager whose
 * fragments receive those lists. The retry button asks the server for a new paper based on this
 * result; when the reply comes, it opens the answer screen and closes this one.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.ixdetro.student.activity.task.AnswerAnalyticsActivity;
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.ixdetro.student.fragment.CardFragment;
import com.ixdetro.student.fragment.RankFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportActivity extends ToolBarActivity implements View.OnClickListener {
	StepsView mStepsView;
	public ViewPager mPager;
	PagerSlidingTabStrip tabs;

	TextView userName;
	CircleImageView tv_persion_icon;
	private SeekArc mSeekArc1;
	private TextView mSeekArcProgress1;
	private SeekArc mSeekArc2;
	private TextView mSeekArcProgress2;
	Button btnLook, btnRetry;

	/**
	 * Indexed by the value getStep returns, 0 to 3, so the labels must stay ordered from the
	 * lowest score band to the highest.
	 */
	private final String[] labels = { "亟待努力", "再接再励", "表现不错", "回答完美" };
	/**
	 * Comes from the launching intent and is reused by the report request, the analytics button,
	 * the retry request and the answer-card fragment.
	 */
	String resultId;

	/**
	 * Both lists stay null until the report reply is parsed; the pager adapter reads them when it
	 * creates its fragments.
	 */
	ArrayList<CardBean> cardBeanList;
	ArrayList<ClassRank> classRankList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		setTopBar(R.string.report_title);
		// getExtras() is used without a null check, so the launching intent must carry extras
		// holding resultId, username and uid.
		resultId = getIntent().getExtras().getString("resultId");

		userName = (TextView) findViewById(R.id.tv_report_name);
		mStepsView = (StepsView) findViewById(R.id.stepsView);
		tv_persion_icon = (CircleImageView) findViewById(R.id.tv_persion_icon);

		String username = getIntent().getExtras().getString("username");
		userName.setText(username);

		String urlUser = "http://uc.avatars.example/avatar.php?size=small&uid="
				+ getIntent().getExtras().getString("uid");
		MyApplication.newInstance().getImageLoader().displayImage(urlUser, tv_persion_icon);
		mStepsView.setLabels(labels)
				.setBarColorIndicator(
						getResources().getColor(R.color.semester_blue_color))
				.setProgressColorIndicator(
						getResources().getColor(R.color.light_orange))
				.setLabelColorIndicator(
						getResources().getColor(R.color.light_orange));

		mSeekArc1 = (SeekArc) this.findViewById(R.id.mSeekArc1);
		mSeekArcProgress1 = (TextView) this.findViewById(R.id.mSeekArcProgress1);

		mSeekArc2 = (SeekArc) this.findViewById(R.id.mSeekArc2);
		mSeekArcProgress2 = (TextView) this.findViewById(R.id.mSeekArcProgress2);

		btnLook = (Button) findViewById(R.id.btn_lookAnalytics);
		btnRetry = (Button) findViewById(R.id.btn_retry);

		btnLook.setOnClickListener(this);
		btnRetry.setOnClickListener(this);

		// The report request is sent only after every view it fills has been looked up, since the
		// reply handler writes straight into those fields.
		RequestParams params = new RequestParams();
		params.put("access-token", MyApplication.newInstance().getUserInfo()
				.getAccess_token());
		params.put("result_id", resultId);
		netHelper.getRequest(params, NetConstant.viewReport,
				NetConstant.VIEW_REPORT);
	}

	/**
	 * Called only from the report reply, after cardBeanList and classRankList are set, so the
	 * fragments never get null lists from this path.
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.report_viewPager);
		mPager.setAdapter(new MyPagerAdapter(ReportActivity.this,
				getSupportFragmentManager()));
		tabs = (PagerSlidingTabStrip) findViewById(R.id.report_tabs);
		tabs.setViewPager(mPager);
		setTabsValue();
	}

	/**
	 * Underline and indicator heights of 0 dp hide both lines; all sizes are converted to pixels
	 * through the metrics held in dm.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(getResources().getColor(R.color.light_orange));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.semester_blue_color));
		// 设置Tab文字的颜色
		tabs.setTextColor(getResources().getColor(R.color.light_orange));
		tabs.setUnderlineColor(getResources().getColor(R.color.semester_blue_color));
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, but a view has one id, so at most one branch runs per
		// click.
		if (v.getId() == R.id.btn_lookAnalytics) {
			Bundle bundle1 = new Bundle();
			bundle1.putString("resultId", resultId);
			openActivity(AnswerAnalyticsActivity.class, bundle1);
		}
		if (v.getId() == R.id.btn_retry) {
			showProgressDialog(R.string.please_wait);
			Map<String, String> params = new HashMap<String, String>();
			params.put("result_id", resultId);
			netHelper.putRequest(params, NetConstant.createFromFault,
					NetConstant.CREATE_FROM_FAULT);
		}
	}

	@Override
	public void handleHttpMessage(BaseBean bean) {
		super.handleHttpMessage(bean);
		// Any JSON or parsing failure below is printed and swallowed, which can leave the arcs,
		// step bar or pager only partly set up.
		try {
			boolean flag = bean.isSuccess();
			int requestCode = bean.getRequestCode();
			int errcode = bean.getErrcode();
			String msg = bean.getErrmsg();
			// The reply is handled only when the transport flag is true and errcode is 0;
			// otherwise the server's errmsg is shown as a toast.
			if (flag) {
				if (errcode == 0) {
					if (NetConstant.VIEW_REPORT == requestCode) {
						Gson gson = new Gson();
						JSONObject json = bean.getJsonObject().getJSONObject(
								"data");
						String result = json.getJSONObject("myresult")
								.getInt("score") + "";
						int score = Integer.parseInt(result);
						JSONArray jsonArray1 = json.getJSONArray("answer_sheet_check");

						Type type1 = new TypeToken<ArrayList<CardBean>>() {
						}.getType();
						cardBeanList = gson.fromJson(jsonArray1.toString(),
								type1);
						JSONArray jsonArray2 = json.getJSONArray("class_rank");

						Type type2 = new TypeToken<ArrayList<ClassRank>>() {
						}.getType();
						classRankList = gson.fromJson(jsonArray2.toString(),
								type2);

						// 班级平均分
						int total = 0;
						// The += narrows to int after each addition, so scores "80.5" and "70.5"
						// give 80, then (int)(80 + 70.5) = 150.
						Iterator<ClassRank> it = classRankList.iterator();
						while(it.hasNext()) {
							String value = it.next().getScore();
							float score_float = Float.parseFloat(value);
							total += score_float;
						}

						mSeekArc1.setProgress(score);
						mSeekArcProgress1.setText(String.valueOf(score) + "%");
						// Integer division truncates the average, so a total of 151 over 2
						// students shows 75.
						mSeekArc2.setProgress(total / classRankList.size());
						mSeekArcProgress2.setText(String.valueOf(total
								/ classRankList.size())
								+ "%");

						// getStep turns the student's score into the step to mark as completed;
						// for example, a score of 82 marks position 2, the label at index 2.
						mStepsView.setCompletedPosition(getStep(score))
								.drawView();

						InitViewPager();
					}else if (NetConstant.CREATE_FROM_FAULT == requestCode) {
						// The new paper's pid from the reply is passed on both on its own and
						// inside the question URL, along with the current access token.
						JSONObject object = bean.getJsonObject();
						String result = object.getJSONObject("data").getString(
								"pid");
						String url = NetConstant.questionTest +
								"access-token=" + MyApplication.newInstance()
								.getUserInfo().getAccess_token() + "&pid=" + result;
						Bundle bundle = new Bundle();
						bundle.putString("pid", result);
						bundle.putString("url", url);
						bundle.putInt("paperType", 1);
                        bundle.putInt("doagain", 1);
                        openActivity(TaskAnswerActivity.class, bundle);
						// Finishing removes this report from the back stack, so leaving the answer
						// screen does not return to it.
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

	@Override
	public void onBackPressed() {
		// Every back press reports RESULT_OK to the launching activity before closing.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Maps a score to one of four bands: 90 or more gives 3, 75 to 89 gives 2, 60 to 74 gives 1,
	 * and anything lower, including negative values, gives 0.
	 */
	public int getStep(int value) {
		if (value >= 90) {
			return 3;
		} else if (value >= 75 && value < 90) {
			return 2;
		} else if (value >= 60 && value < 75) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Static, so it reaches the data only through the activity reference it is given.
	 */
	static class MyPagerAdapter extends FragmentPagerAdapter {
		final String[] title = new String[] { "答题卡", "班级排名" };
		final ReportActivity reportActivity;
		Fragment fragment1;
		Fragment fragment2;

		public MyPagerAdapter(ReportActivity reportActivity,
				FragmentManager fm) {
			super(fm);
			this.reportActivity = reportActivity;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No bounds check here; the pager only asks for positions below getCount(), which is
			// 2.
			return title[position];
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// the position, so restored fragments keep the arguments they were created with.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment1 = new CardFragment();
				Bundle bundle = new Bundle();
				bundle.putString("resultId", reportActivity.resultId);
				// The lists are passed as parcelable arrays, so CardBean and ClassRank must stay
				// Parcelable.
				bundle.putParcelableArrayList("datas",
						reportActivity.cardBeanList);
				fragment1.setArguments(bundle);
				fragment = fragment1;
				break;
			case 1:
				fragment2 = new RankFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putParcelableArrayList("datas",
						reportActivity.classRankList);
				fragment2.setArguments(bundle2);
				fragment = fragment2;
				break;
			}
			return fragment;
		}
	}
}
