/*
 * Shows a student's exercise records in an expandable list, grouped under formatted time labels.
 * getData sends a page-1 request with the user's xd and chid. chid comes from a subject-change
 * event or falls back to a saved preference. handleHttpMessage parses the reply, rebuilds the
 * tasks map and the times key list, and sets a fresh ItemAdapter. The adapter reads tasks and
 * times straight from this fragment, so every label in times must be a key in tasks whenever the
 * list draws. When there is nothing to show, a text placeholder with an image takes the list's
 * place.
 */
package com.ixdetro.student.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ExerciseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.student.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 练习记录
 */
@SuppressLint("ValidFragment")
public class ExerciseRecordFragment extends BaseFragment {

	ExpandableListView listView;

	ItemAdapter adapter;
	/**
	 * Set by a subject-change event; when it is empty, getData loads it from the preference
	 * "chid", defaulting to an empty string.
	 */
	String chid;
	/**
	 * Records keyed by their formatted dateline; each list keeps the response order of its
	 * records.
	 */
	Map<String,ArrayList<ExerciseBean>> tasks=new HashMap<String,ArrayList<ExerciseBean>>();
	/**
	 * Keys of tasks in descending string order; this same list instance is handed to every
	 * ItemAdapter, which reads its groups from it.
	 */
	ArrayList<String> times=new ArrayList<String>();

	TextView noImg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reacts only to ChangeSubject events, whose payload must be a CourseBean; it adopts that
	 * bean's chid and refetches the records.
	 */
	public void onEventMainThread(BusEvent event) {
		String method = event.getMsg();
		if(EventConstant.ChangeSubject.equals(method)){
			CourseBean bean=(CourseBean)event.getData();
			chid=bean.getChid();
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.personal_exercise_record_layout,
				container, false);
		listView = (ExpandableListView) v.findViewById(R.id.taskrecordlist);
		int imgsize=AbViewUtil.scale(getActivity(),352);
		noImg=(TextView)v.findViewById(R.id.noimgtips);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to a square
		// of the scaled 352 size; otherwise the bounds would be empty and nothing would draw.
		Drawable noImgDrawable=getResources().getDrawable(R.drawable.personal_exercise_norecord);
		noImgDrawable.setBounds(0,0,imgsize,imgsize);
		noImg.setCompoundDrawables(null,noImgDrawable,null,null);
		// The first adapter sees the still-empty times list, so the list starts with no groups.
		adapter=new ItemAdapter(this,getContext(),times);
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fetches only once the view exists, because the reply handler touches listView and noImg.
		getData();
	}

	/**
	 * Sends nothing when there is no user info; the reply is matched in handleHttpMessage by the
	 * SELF_TEST_RECORD request code.
	 */
	public void getData(){
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		if (userInfo != null){
			String xd=userInfo.getXd();
			if(TextUtils.isEmpty(chid)){
				chid = MyApplication.newInstance().getPreference()
						.getString("chid", "");
			}
			RequestParams requestParams=new RequestParams();
			requestParams.put("xd",xd);
			requestParams.put("chid", chid);
			requestParams.put("page",1);
			netHelper.getRequest(requestParams, NetConstant.selfTestRecord,
					NetConstant.SELF_TEST_RECORD);
		}
	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		// Starts from the empty state, so an error code, a failed parse or an empty result leaves
		// the placeholder shown.
		listView.setVisibility(View.GONE);
		noImg.setVisibility(View.VISIBLE);
		super.handleHttpMessage(baseBean);

		try {
			boolean success = baseBean.isSuccess();
			int requestCode=baseBean.getRequestCode();
			int errcode = baseBean.getErrcode();
			String errmsg=baseBean.getErrmsg();
			if(success){
				if(errcode==0){
					if(NetConstant.SELF_TEST_RECORD==requestCode){
						Gson gson = new Gson();
						JSONArray paperListJd=baseBean.getJsonObject().getJSONArray("data");
						Type type = new TypeToken<ArrayList<ExerciseBean>>() {}.getType();
						// The data array is passed as text through ValidateUtil.convertToChinese
						// before Gson maps it to ExerciseBean objects.
						List<ExerciseBean> results=gson.fromJson(ValidateUtil.convertToChinese(paperListJd.toString()), type);
						if(results==null||results.size()==0){
							listView.setVisibility(View.GONE);
							noImg.setVisibility(View.VISIBLE);
							return;
						}
						// Both collections are cleared together so no leftover key can point at a
						// group that no longer exists.
						tasks.clear();
						times.clear();
						// Inside this loop the local String times shadows the field. Records whose
						// datelines format to the same label share one list: labels K1, K1, K2
						// give tasks {K1:[r1, r2], K2:[r3]}.
						for(ExerciseBean bean:results){
							String times=TimeUtils.formatTime(""+bean.getDateline());
							ArrayList<ExerciseBean> beanLs=tasks.get(times);
							if(beanLs==null){
								beanLs=new ArrayList<ExerciseBean>();
								tasks.put(times,beanLs);
							}
							beanLs.add(bean);
						}
						// Keys are copied from the map and sorted by sortClass in descending
						// string order; with keys "a" and "b" the groups show as "b" then "a".
						times.addAll(tasks.keySet());
						Comparator comp =  new sortClass();
						Collections.sort(times, comp);
						// A new adapter over the same times list is set rather than notifying the
						// old one.
						listView.setAdapter(new ItemAdapter(this,getContext(),times));
						//更新适配器，来更新界面数据
						listView.setVisibility(View.VISIBLE);
						noImg.setVisibility(View.GONE);

					}
				}else{
					ToastUtil.showToast(getActivity(), errmsg);
				}
			}else{
				ToastUtil.showToast(getActivity(), errmsg);
			}
		}catch (Exception e){
			// Parse and JSON errors are only printed, so the placeholder stays visible.
			e.printStackTrace();
		}
	}


	/**
	 * 根据分数，拿到点评文字
	 */
	public String getStep(float status) {
		// Maps a score to a two-line remark using lower-inclusive thresholds of 90, 75 and 60. A
		// score of 90 gives the first text, 80 the second and 74.9 the third. Anything under 60,
		// including NaN since every comparison is false, gives the last.
		String name = "";
		if (status >= 90) {
			name = "回答\n完美";
		} else if (status >=75 && status < 90) {
			name = "表现\n不错";
		} else if (status >= 60 && status< 75) {
			name = "再接\n再励";
		} else {
			name = "亟待\n努力";
		}
		return name;
	}
}
