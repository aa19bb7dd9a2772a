/*
 * Builds a practice paper from chained selections: textbook version, up to five chapter levels,
 * difficulty, question type and question count. A settings request sent when the view is first
 * inflated fills the difficulty and type lists and stores per-subject settings in the application,
 * then posts InitCourses. A ChangeSubject bus event supplies the course's chid and version map,
 * which fills the version spinner. Each chapter-level selection stores its key in category_id and
 * fills the next spinner from MyApplication.getCategorys. The start button sends these choices to
 * create a paper, and the reply opens TaskAnswerActivity with the new pid.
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

public class ChapterExerciseFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TaskFragmentMe";
    /**
     * The inflated view is cached, so inflation and the settings request happen only on the first
     * onCreateView for this instance.
     */
    View view;
     CustomerSpinner spVersion;
    CustomerSpinner spDegree;
    CustomerSpinner spChapter1;
    CustomerSpinner spChapter2;
    CustomerSpinner spChapter3;
    CustomerSpinner spChapter4;
    CustomerSpinner spDiff;
    CustomerSpinner spCat;
    CustomerSpinner spCount;
    Button startChoose;
    /**
     * Set only by the ChangeSubject event; every getCategorys lookup uses it with the selected
     * key.
     */
    String chid;
    /**
     * Each list backs the spinner one step down the chain: listChapter1 fills spDegree,
     * listChapter2 fills spChapter1, and so on, up to listChapter5 in spChapter4.
     */
    ArrayList<DataMap> listChapter1;
    ArrayList<DataMap> listChapter2;
    ArrayList<DataMap> listChapter3;
    ArrayList<DataMap> listChapter4;
    ArrayList<DataMap> listChapter5;
    ArrayList<DataMap> listDiff = new ArrayList<>();
    ArrayList<DataMap> listCat = new ArrayList<>();
    ArrayList<DataMap> listCount = new ArrayList<>();
    ArrayList<DataMap> listVersions = new ArrayList<>();
    // 分类下拉框当前显示的列表
    ArrayList<DataMap> listCatShown = listCat;

    /**
     * Holds the key of the most recently selected level in the version/chapter chain; this is the
     * category sent with the paper request.
     */
    String category_id;
    /**
     * questdiff and exam_type stay null when "全部" is chosen, and are then left out of the request;
     * number holds the chosen count key.
     */
    String questdiff;
    String exam_type;
    String number;
    /**
     * The bundle is empty; param1 is not stored.
     */
    public static ChapterExerciseFragment newInstance(String param1) {
        ChapterExerciseFragment fragment = new ChapterExerciseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        getArguments();
        if (view == null) {
            view = inflater.inflate(R.layout.chapter_exercise_fragment, container, false);
            spVersion = (CustomerSpinner) view.findViewById(R.id.sp_version);
            spDegree = (CustomerSpinner) view.findViewById(R.id.sp_degree);
            spDiff = (CustomerSpinner) view.findViewById(R.id.sp_diff);
            spCat = (CustomerSpinner) view.findViewById(R.id.sp_cat);
            spCount = (CustomerSpinner) view.findViewById(R.id.sp_count);
            spChapter1 = (CustomerSpinner) view.findViewById(R.id.sp_chapter1);
            spChapter2 = (CustomerSpinner) view.findViewById(R.id.sp_chapter2);
            spChapter3 = (CustomerSpinner) view.findViewById(R.id.sp_chapter3);
            spChapter4 = (CustomerSpinner) view.findViewById(R.id.sp_chapter4);
            startChoose = (Button) view.findViewById(R.id.btn_start_choose);
            startChoose.setOnClickListener(this);
            // The reply comes back through handleHttpMessage under QUESTION_SETTING.
            netHelper.getRequest(null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING);
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 题目数量
        listCount.clear();
        // Key and value are the same, and the key is what goes into the "number" request field.
        DataMap dataMap1 = new DataMap("5","5");
        DataMap dataMap2 = new DataMap("10","10");
        DataMap dataMap3 = new DataMap("15","15");
        DataMap dataMap4 = new DataMap("20","20");
        listCount.add(dataMap1);
        listCount.add(dataMap2);
        listCount.add(dataMap3);
        listCount.add(dataMap4);
        // onViewCreated can run again for the cached view, so the clear above keeps the four
        // entries from being duplicated.
        spCount.setList(listCount);
        spCount.setOnItemSelectedListener(countItemSelectedListener);
    }

    /**
     * 同步 收到的消息 必须是onEventMainThread
     */
    public void onEventMainThread(BusEvent busEvent) {
        String msg = busEvent.getMsg();
        if (EventConstant.ChangeSubject.equals(msg)) {
            // getData is cast to CourseBean, so a ChangeSubject event must carry one.
            CourseBean courseBean = (CourseBean) busEvent.getData();
            // 设置版本
            chid = courseBean.getChid();
            // setSpDegree fills the version spinner, not spDegree; spDegree is filled when a
            // version is selected.
            setSpDegree(courseBean);
        }
    }

    /**
     * 设置版本
     */
    public void setSpDegree(CourseBean course) {
        try {
            JSONObject jsonObject = course.getVersions();
            if (jsonObject != null) {
                listVersions.clear();
                // Each key/value pair of the versions object becomes one DataMap, in the order the
                // JSONObject iterates its keys.
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next().toString();
                    String string = jsonObject.getString(key);
                    DataMap o = new DataMap(key,string);
                    listVersions.add(o);
                }
                spVersion.setList(listVersions);
                spVersion.setOnItemSelectedListener(spVersionItemSelectedListener);
            }

            // 听力题只在 chid 为 4 时保留
            if (!"4".equals(course.getChid())){
                ArrayList<DataMap> list = new ArrayList<>();
                // Matching is on the display value. A new list is built so that listCat keeps
                // every entry for a later course whose chid is "4". If this runs before the
                // settings reply has filled listCat, the list is empty, and that reply later
                // installs the full listCat.
                for (DataMap dataMap:listCat) {
                    if (!"听力题".equals(dataMap.getValue()))  {
                        list.add(dataMap);
                    }
                }
                // The type listener indexes listCatShown, so it must match the list shown. For
                // example, with listCat [全部, A, 听力题, B], the shown list is [全部, A, B], and
                // position 2 must resolve to B.
                listCatShown = list;
                spCat.setList(list);
                spCat.setOnItemSelectedListener(spCatItemSelectedListener);
            }else{
                listCatShown = listCat;
                spCat.setList(listCat);
                spCat.setOnItemSelectedListener(spCatItemSelectedListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理网络请求返回
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            // A toast with errmsg is shown both when the request fails and when it succeeds with a
            // non-zero errcode.
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.QUESTION_SETTING == requestCode){
                        JSONObject jsonObject = baseBean.getJsonObject();
                        // org.json getJSONObject throws when a key is absent instead of returning
                        // null, so a missing section ends this handler in the catch below.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject settings = data.getJSONObject("settings");
                        JSONObject parameters = data.getJSONObject("parameters");
                        JSONObject exam_type = parameters.getJSONObject("exam_type");
                        JSONObject questdiff = parameters.getJSONObject("questdiff");
                        // 设置难度
                        if (questdiff!=null) {
                            listDiff.clear();
                            // The "-1"/"全部" entry always sits at position 0, which the difficulty
                            // listener treats as no filter.
                            DataMap dataMap2 = new DataMap("-1","全部");
                            listDiff.add(dataMap2);
                            Iterator keys0 = questdiff.keys();
                            while (keys0.hasNext()){
                                String key = keys0.next().toString();
                                String string = questdiff.getString(key);
                                DataMap o = new DataMap(key,string);
                                listDiff.add(o);
                            }
                            spDiff.setList(listDiff);
                            spDiff.setOnItemSelectedListener(spDiffItemSelectedListener);
                        }

                        // 设置分类
                        if (exam_type!=null) {
                            listCat.clear();
                            DataMap dataMap2 = new DataMap("-1","全部");
                            listCat.add(dataMap2);
                            Iterator keys1 = exam_type.keys();
                            while (keys1.hasNext()){
                                String key = keys1.next().toString();
                                String string = exam_type.getString(key);
                                DataMap o = new DataMap(key,string);
                                listCat.add(o);
                            }
                            // This reset means a fresh settings reply always shows the full type
                            // list, undoing any earlier 听力题 filtering.
                            listCatShown = listCat;
                            spCat.setList(listCat);
                            spCat.setOnItemSelectedListener(spCatItemSelectedListener);
                        }
                        if (settings!=null) {
                            // The application-wide subject map is rebuilt from scratch before
                            // InitCourses is posted, so event receivers see only this reply's
                            // subjects.
                            MyApplication.newInstance().xdSubjects.clear();
                            Iterator keys2 = settings.keys();
                            // 设置科目
                            while (keys2.hasNext()){
                                String key = keys2.next().toString();
                                JSONObject jsonObject1 = settings.getJSONObject(key);
                                MyApplication.newInstance().xdSubjects.put(key,jsonObject1);
                            }
                            EventBus.getDefault().post(new BusEvent(EventConstant.InitCourses));
                        }

                    }else if (NetConstant.CREATE_PAPER == requestCode){
                        JSONObject jsonObject = baseBean.getJsonObject();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if "pid" is absent; an empty pid opens nothing.
                        String pid = data.getString("pid");
                        if (!TextUtils.isEmpty(pid)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid",pid);
                            // The answer page URL carries the current user's access token and the
                            // new pid as query parameters.
                            bundle.putString("url", NetConstant.questionTest+"access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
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

    /**
     * Choosing a version sets category_id to the version key and starts the chapter chain by
     * filling spDegree.
     */
    AdapterView.OnItemSelectedListener spVersionItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap1 = listVersions.get(position);
            category_id = dataMap1.getKey();
            listChapter1 = MyApplication.newInstance().getCategorys(dataMap1.getKey(),chid);
            spDegree.setList(listChapter1);
            spDegree.setOnItemSelectedListener(spChapter1ItemSelectedListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Each chapter listener follows the same pattern: it overwrites category_id with its own key,
     * fills the next spinner and attaches the next listener. For example, choosing version v and
     * then chapter c leaves category_id at c.
     */
    AdapterView.OnItemSelectedListener spChapter1ItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap1 = listChapter1.get(position);
            category_id = dataMap1.getKey();
            listChapter2 = MyApplication.newInstance().getCategorys(dataMap1.getKey(),chid);
            spChapter1.setList(listChapter2);
            spChapter1.setOnItemSelectedListener(spChapter2ItemSelectedListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener spChapter2ItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap1 = listChapter2.get(position);
            category_id = dataMap1.getKey();
            listChapter3 = MyApplication.newInstance().getCategorys(dataMap1.getKey(),chid);
            spChapter2.setList(listChapter3);
            spChapter2.setOnItemSelectedListener(spChapter3ItemSelectedListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener spChapter3ItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap1 = listChapter3.get(position);
            category_id = dataMap1.getKey();
            listChapter4 = MyApplication.newInstance().getCategorys(dataMap1.getKey(),chid);
            spChapter3.setList(listChapter4);
            spChapter3.setOnItemSelectedListener(spChapter4ItemSelectedListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener spChapter4ItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap1 = listChapter4.get(position);
            category_id = dataMap1.getKey();
            listChapter5 = MyApplication.newInstance().getCategorys(dataMap1.getKey(),chid);
            spChapter4.setList(listChapter5);
            spChapter4.setOnItemSelectedListener(itemSelectedListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            DataMap dataMap = listChapter5.get(position);
            // Position 0 of the last level sets category_id back to the parent level's key.
            if (position!=0) {
                category_id = dataMap.getKey();
            } else {
                // spChapter3 displays listChapter4, so its selected position indexes listChapter4.
                // If spChapter3 is at position 2, category_id becomes
                // listChapter4.get(2).getKey().
                category_id = listChapter4.get(spChapter3.getSelectedItemPosition()).getKey();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener spDiffItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            // Position 0 ("全部") clears questdiff, so no difficulty filter is sent.
            if (position!=0) {
                DataMap dataMap = listDiff.get(position);
                questdiff =dataMap.getKey();
            } else {
                questdiff = null;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener spCatItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            if (position!=0) {
                // Reads listCatShown, not listCat, because the shown list may have 听力题 removed and
                // so have different positions.
                DataMap dataMap = listCatShown.get(position);
                exam_type=dataMap.getKey();
            } else {
                // first entry means "all": no type filter
                exam_type = null;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    AdapterView.OnItemSelectedListener countItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long oid) {
            // With the four fixed entries, position 0 to 3 gives number "5", "10", "15" or "20".
            DataMap dataMap = listCount.get(position);
            number =dataMap.getKey();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start_choose:
                // The progress dialog covers the paper-creation request sent below.
                showProgressDialog(R.string.call_test_load);
                Map<String, String> map = new HashMap<>();
                map.put("create_type","1");
                map.put("category_id",category_id);
                // isEmpty also covers the null left by choosing "全部", so that filter is omitted
                // entirely.
                if (!TextUtils.isEmpty(questdiff)){
                    map.put("questdiff",questdiff);
                }
                if (!TextUtils.isEmpty(exam_type)){
                    map.put("exam_type",exam_type);
                }
                map.put("number",number);
                // The same map is stored in TaskAnswerActivity's static retryParams field before
                // the request is sent.
                TaskAnswerActivity.retryParams=map;
                // The reply is handled by the CREATE_PAPER branch of handleHttpMessage.
                netHelper.putRequest(map, NetConstant.createPaper, NetConstant.CREATE_PAPER);
                break;
        }
    }
}
