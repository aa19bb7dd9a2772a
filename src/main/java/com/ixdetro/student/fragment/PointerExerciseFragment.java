/*
 * Builds a practice-paper request from spinner choices and opens the answer screen for the paper
 * the server creates. On first view creation it wires the start button and requests question
 * settings; the settings reply fills the difficulty and type spinners, stores each subject's
 * settings in the application object and posts InitCourses. A ChangeSubject bus event fills the
 * top knowledge spinner, and each knowledge spinner's selection loads the next level's children
 * and installs the next level's listener, so knowledge_id always holds the deepest key chosen. The
 * start button sends the selections to createPaper, and a CREATE_PAPER reply with a pid opens
 * TaskAnswerActivity.
 */
package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.CustomerSpinner;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.task.TaskAnswerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PointerExerciseFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * 日志TAG
	 */
	private static final String TAG = "TaskFragmentMe";

	/**
	 * Cached root view: onCreateView inflates, binds and sends the settings request only while
	 * this is null, so a recreated view of the same fragment instance reuses it without a new
	 * request.
	 */
	View view;

	CustomerSpinner spDiff;
	CustomerSpinner spCat;

	CustomerSpinner spCount;

	/**
	 * listDiff and listCat are refilled from the settings reply with an "all" entry at index 0;
	 * listCount holds fixed values set in onViewCreated.
	 */
	ArrayList<DataMap> listDiff = new ArrayList<DataMap>();
	ArrayList<DataMap> listCat = new ArrayList<DataMap>();
	ArrayList<DataMap> listCount = new ArrayList<DataMap>();

	/**
	 * The list numbering is one level ahead of the spinners: spChapter1 shows listChapter2,
	 * spChapter2 shows listChapter3, spChapter3 shows listChapter4 and spChapter4 shows
	 * listChapter5.
	 */
	CustomerSpinner spChapter2;
	CustomerSpinner spChapter3;
	CustomerSpinner spChapter4;

	CustomerSpinner spChapter1;

	ArrayList<DataMap> listChapter2;
	ArrayList<DataMap> listChapter3;
	ArrayList<DataMap> listChapter4;
	ArrayList<DataMap> listChapter5;
	

	Button startChoose;
	public static PointerExerciseFragment newInstance(String content) {
		PointerExerciseFragment fragment = new PointerExerciseFragment();
		Bundle bundle = new Bundle();
		
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "TestFragment-----onCreateView");

		Bundle args = getArguments();

		if (view == null) {
			view = inflater.inflate(R.layout.page_pointer_exercise, container,
					false);
			
			spDiff = (CustomerSpinner) view.findViewById(R.id.course_spinner_diff);
			spCat = (CustomerSpinner) view.findViewById(R.id.course_spinner_category);
			spCount = (CustomerSpinner) view.findViewById(R.id.course_spinner_count);


			spChapter1 = (CustomerSpinner) view.findViewById(R.id.course_spinner_chapter_1);

			spChapter2 = (CustomerSpinner) view.findViewById(R.id.course_spinner_chapter_2);
			spChapter3 = (CustomerSpinner) view.findViewById(R.id.course_spinner_chapter_3);
			spChapter4 = (CustomerSpinner) view.findViewById(R.id.course_spinner_chapter_4);
			startChoose = (Button) view.findViewById(R.id.btn_start_choose);
			startChoose.setOnClickListener(this);
			netHelper.getRequest( null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING);
			
		}
		return view;
	}
	
	/**
	 * Subject id from the latest ChangeSubject event, passed to every deeper getKnowledges lookup.
	 */
	String chid;
	/**
	 * Only ChangeSubject messages are handled here; their data must be a CourseBean, or the cast
	 * below throws.
	 */
	public void onEventMainThread(BusEvent event) {
		String msg = event.getMsg();	
		if(EventConstant.ChangeSubject.equals(msg)){
			CourseBean subj = (CourseBean) event.getData();
			chid = subj.getChid();

			// "0" is passed as the parent key for the top level.
			listChapter2 = MyApplication.newInstance().getKnowledges("0", subj.getChid());

			// Defaults knowledge_id to the first top-level entry so a paper can be requested
			// before any chapter is picked; a subject without knowledge points has none.
			knowledge_id = listChapter2.isEmpty() ? null : listChapter2.get(0).getKey();
			spChapter1.setList(listChapter2);
			spChapter1.setOnItemSelectedListener(spChapter2ItemSelectedListener);
		}
	}

	/**
	 * Level-one listener: the selected key becomes knowledge_id and its children fill spChapter2.
	 * For example, picking position 2 on spChapter1 sets knowledge_id to listChapter2.get(2)'s key
	 * and loads that key's children.
	 */
	AdapterView.OnItemSelectedListener spChapter2ItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes listChapter2 because that list was given to spChapter1.
			DataMap item = listChapter2.get(position);
			knowledge_id = item.getKey();
			listChapter3 = MyApplication.newInstance().getKnowledges(item.getKey(), chid);		
			spChapter2.setList(listChapter3);
			spChapter2.setOnItemSelectedListener(spChapter3ItemSelectedListener);
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	/**
	 * Level-two listener: same step one level down, filling spChapter3 from the chosen key's
	 * children.
	 */
	AdapterView.OnItemSelectedListener spChapter3ItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			DataMap item = listChapter3.get(position);
			knowledge_id = item.getKey();
			listChapter4 = MyApplication.newInstance().getKnowledges(item.getKey(), chid);	
			spChapter3.setList(listChapter4);
			spChapter3.setOnItemSelectedListener(spChapter4ItemSelectedListener);	
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	/**
	 * Level-three listener: fills spChapter4 and installs the last-level listener.
	 */
	AdapterView.OnItemSelectedListener spChapter4ItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			DataMap item = listChapter4.get(position);
			knowledge_id = item.getKey();
			listChapter5 = MyApplication.newInstance().getKnowledges(item.getKey(), chid);	
			spChapter4.setList(listChapter5);
			spChapter4.setOnItemSelectedListener(itemSelectedListener);
			
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	
	/**
	 * Last level: position 0 sets knowledge_id back to the parent's key, so the first entry here is
	 * treated as "no deeper choice".
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			DataMap item = listChapter5.get(position);
			if(position!=0) {
				knowledge_id = item.getKey();
			} else {
				// spChapter3 displays listChapter4, so its selected position indexes listChapter4
				// and yields the level-three key.
				knowledge_id = listChapter4.get(spChapter3.getSelectedItemPosition()).getKey();
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	/**
	 * Fills the count spinner with the fixed choices 5, 10, 15 and 20, each keyed by its own text,
	 * so the key is sent as the question number.
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		
		listCount.clear();
		DataMap dm1 = new DataMap("5", "5");
		DataMap dm2 = new DataMap("10", "10");
		DataMap dm3 = new DataMap("15", "15");
		DataMap dm4 = new DataMap("20", "20");
		listCount.add(dm1);
		listCount.add(dm2);
		listCount.add(dm3);
		listCount.add(dm4);
		
		spCount.setList(listCount);
		spCount.setOnItemSelectedListener(countItemSelectedListener);
	};

	AdapterView.OnItemSelectedListener spDiffItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(position!=0) {
				// Server entries start at index 1 because the "all" entry sits at index 0, so
				// positions line up with listDiff.
				DataMap item = listDiff.get(position);
				questdiff = item.getKey();
			} else {
				// first entry means "all": no difficulty filter
				questdiff = null;
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	AdapterView.OnItemSelectedListener spCatItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(position!=0) {
				// Same alignment as difficulty: listCat index 0 is the "all" entry.
				DataMap item = listCat.get(position);
				exam_type = item.getKey();
			} else {
				// first entry means "all": no type filter
				exam_type = null;
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	/**
	 * The count list has no "all" entry, so every position maps straight to number.
	 */
	AdapterView.OnItemSelectedListener countItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			DataMap item = listCount.get(position);
			number = item.getKey();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	/**
	 * Selection state read by onClick; number stays null until the count spinner reports a
	 * selection.
	 */
	String number;
	String exam_type;
	String questdiff;
	String knowledge_id;
	/**
	 * Data is used only when success is true and errcode is 0; otherwise errmsg is toasted. Any
	 * exception while parsing is caught and printed, which ends handling of that reply.
	 */
	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		try {
			boolean success = baseBean.isSuccess();
			int requestCode = baseBean.getRequestCode();

			int errcode = baseBean.getErrcode();
			String errmsg = baseBean.getErrmsg();

			if (success) {
				if (errcode == 0) {
					if (NetConstant.QUESTION_SETTING == requestCode) {
						// org.json getJSONObject throws when a key is absent, so one missing
						// section sends control to the catch and skips filling every spinner
						// below.
						JSONObject data = baseBean.getJsonObject()
								.getJSONObject("data");
						JSONObject settings = data
								.getJSONObject("settings");
						JSONObject parameters = data
								.getJSONObject("parameters");
						// These locals share names with the exam_type and questdiff fields but
						// hold the server's option maps, not the user's choices.
						JSONObject exam_type = parameters
								.getJSONObject("exam_type");
						JSONObject questdiff = parameters
								.getJSONObject("questdiff");

						if (questdiff != null) {
							listDiff.clear();
							// The "-1" key of the "all" entry is never sent, because the listener
							// maps position 0 to null.
							DataMap blank = new DataMap("-1", "全部");		
							listDiff.add(blank);
							Iterator<?> it = questdiff.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								String value = questdiff.getString(key);
								DataMap dm = new DataMap(key, value);
								listDiff.add(dm);
							}

							spDiff.setList(listDiff);
							spDiff
									.setOnItemSelectedListener(spDiffItemSelectedListener);
						}
						if (exam_type != null) {
							listCat.clear();
							DataMap blank = new DataMap("-1", "全部");	
							listCat.add(blank);
							Iterator<?> it = exam_type.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								String value = exam_type.getString(key);
								DataMap dm = new DataMap(key, value);
								listCat.add(dm);
							}

							spCat.setList(listCat);
							spCat
									.setOnItemSelectedListener(spCatItemSelectedListener);
						}
						if (settings != null) {
							// The subject map is cleared and refilled before InitCourses is
							// posted, so subscribers see only the new settings.
							MyApplication.newInstance().xdSubjects.clear();
							Iterator<?> it = settings.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								JSONObject subj = settings
										.getJSONObject(key);
								MyApplication.newInstance().xdSubjects.put(key,
										subj);

							}
							EventBus.getDefault().post(
									new BusEvent(EventConstant.InitCourses));
						}
						
					}
					else if (NetConstant.CREATE_PAPER == requestCode) {
						JSONObject jsonObject2 = baseBean.getJsonObject()
						.getJSONObject("data");
						// An empty pid opens nothing and shows no message.
						String pid = jsonObject2.getString("pid");
						if(!TextUtils.isEmpty(pid)) {
							Bundle bundle = new Bundle();
							bundle.putString("pid", pid);
							// The answer URL carries the current user's access token and the new
							// pid; paperType is set to 1.
							bundle
									.putString(
											"url",
											NetConstant.questionTest
													+ "access-token="
													+ MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
							bundle.putInt("paperType", 1);
							openActivity(TaskAnswerActivity.class, bundle);							
						}
						
						
					}

				} else {
					ToastUtil.showToast(getActivity(), errmsg);
				}
			} else {
				ToastUtil.showToast(getActivity(), errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
			case R.id.btn_start_choose:
				
				// The progress dialog is shown before the paper request is sent.
				showProgressDialog(R.string.prompt_submitting);
				Map<String, String> map = new HashMap<String, String>();
				map.put("create_type", "2");		
				// knowledge_id is put even when null, which happens before any subject event or
				// for a subject with no knowledge points.
				map.put("knowledge_id", knowledge_id);		
				// Optional filters go in only when non-empty, so choosing "all" leaves the key out
				// of the request.
				if(!TextUtils.isEmpty(questdiff)){	
					map.put("questdiff", questdiff);
				}
				if(!TextUtils.isEmpty(exam_type)){	
					map.put("exam_type", exam_type);
				}
					map.put("number", number);
				// The same map object is also stored statically on TaskAnswerActivity before
				// sending.
				TaskAnswerActivity.retryParams = map;

			    netHelper.putRequest(map, NetConstant.createPaper, NetConstant.CREATE_PAPER);	

			break;

		}
	}

}
