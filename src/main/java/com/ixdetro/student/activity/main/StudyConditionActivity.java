/*
 * Shows a student's learning diagnosis as a four-cell summary grid and a list with one row per
 * knowledge point. onCreate requests the subject settings, and handleHttpMessage copies them into
 * MyApplication's shared xdSubjects map and posts InitCourses, which onEventMainThread passes to
 * initPopupWindowView. A ChangeSubject event retitles the toolbar, clears both adapters and
 * requests TEST_ANALYZING, whose response fills GridAdapter from the "count" object and
 * ListAdapter from the "knowledge_analying" array. Tapping a list row sends a CREATE_PAPER
 * request, and the returned pid opens TaskAnswerActivity. Every response comes back through
 * handleHttpMessage, which dispatches on the request code.
 */
package com.ixdetro.student.activity.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.KnowledgeAnalyse;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.FillListView;
import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 学情诊断 */
public class StudyConditionActivity extends ToolBarActivity
{

    /**
     * gridView holds the fixed summary cells, listView the per-knowledge rows, goodView the
     * message shown when the analysis list is empty, and emptyView the image shown in place of
     * containerLayout on errors.
     */
    MyGridview gridView;
    ImageView emptyView;
    LoadingView loadingView;
    FillListView listView;
    TextView goodView;
    ScrollView containerLayout;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        setTopBar(R.string.title_learn_condition);
        gridView = (MyGridview) findViewById(R.id.gridview);
        emptyView = (ImageView) findViewById(R.id.iv_empty); //空状态
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (FillListView) findViewById(R.id.listView);
        goodView = (TextView) findViewById(R.id.txt_good);
        containerLayout = (ScrollView) findViewById(R.id.layout_container);

        // setCompoundDrawables uses the bounds already on the drawable, so setBounds must run
        // first or the icon is drawn with zero size; 180 is scaled to the screen by AbViewUtil.
        int drawableSize = AbViewUtil.scale(getApplicationContext(), 180);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_good_practice);
        drawableLeft.setBounds(0, 0, drawableSize, drawableSize);
        goodView.setCompoundDrawables(null, drawableLeft, null, null);

        int drawableWidth = AbViewUtil.scale(getApplicationContext(), 28);
        int drawableHeight = AbViewUtil.scale(getApplicationContext(), 18);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.subject_change);
        rightDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
        // The right-hand arrow marks the title as tappable, and a tap opens the subject popup via
        // showPoupwindow.
        titleView.setCompoundDrawables(null, null, rightDrawable, null);
        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                showPoupwindow();
            }
        });
        // This first request loads the subject settings; its response goes to the
        // QUESTION_SETTING1 branch of handleHttpMessage, which in turn posts InitCourses.
        netHelper.getRequest(null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING1);
    }

    /** 更新学科 */
    public void onEventMainThread(BusEvent event)
    {
        // Both branches run on the main thread, so they can touch views directly; any other
        // message is ignored.
        String msg = event.getMsg();
        if (EventConstant.ChangeSubject.equals(msg))
        {
            CourseBean bean = (CourseBean) event.getData();
            // The user's xd value is looked up in xds to build the title prefix, while the request
            // below sends the raw xd value itself.
            String xd = MyApplication.newInstance().xds.get(MyApplication.newInstance().getUserInfo().getXd());
            titleView.setText(xd + bean.getChname());
            String xd2 = MyApplication.newInstance().getUserInfo().getXd();
            showProgressDialog(R.string.loadingModelInfo);
            RequestParams params = new RequestParams();
            params.put("xd", xd2);
            params.put("chid", bean.getChid());
            netHelper.getRequest(params, NetConstant.testAnalyzing, NetConstant.TEST_ANALYZING);
            // The empty list and the null count object clear the previous subject's results while
            // the new request is in flight; with a null count, GridAdapter shows only the four
            // labels.
            List<KnowledgeAnalyse> list = new ArrayList<KnowledgeAnalyse>();
            listView.setAdapter(new ListAdapter(this, getApplicationContext(), list));
            gridView.setAdapter(new GridAdapter(this, getApplicationContext(), null));
        } else if (EventConstant.InitCourses.equals(msg))
        {
            // InitCourses is posted by handleHttpMessage only after xdSubjects has been refilled,
            // so the popup is built from the current settings.
            initPopupWindowView();
        }
    }

    /**
     * 根据上层返回的code处理响应
     */
    @Override public void handleHttpMessage(BaseBean object)
    {
        try
        {
            // The failure paths differ: when isSuccess is false the whole container is hidden, but
            // a nonzero errcode keeps the container and hides only the list. Any exception,
            // including a JSONException from a missing key, falls to the catch and shows the empty
            // state, and loadingView is hidden in every case by the finally block.
            boolean isSuccess = object.isSuccess();
            int requestCode = object.getRequestCode();
            int errcode = object.getErrcode();
            String errmsg = object.getErrmsg();
            if (!isSuccess)
            {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                return;
            }
            if (errcode != 0)
            {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (NetConstant.QUESTION_SETTING1 == requestCode)// 获取科目
            {
                // getJSONObject throws when "data" or "settings" is missing, so that case ends in
                // the catch block rather than in the null check below.
                JSONObject jsonObjectData = object.getJsonObject().getJSONObject("data");
                JSONObject jsonObject = jsonObjectData.getJSONObject("settings");
                if (jsonObject != null)
                {
                    // The map is cleared first so that keys from an earlier response don't linger;
                    // each key of "settings" then maps to its own JSON object.
                    MyApplication.newInstance().xdSubjects.clear();
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext())
                    {
                        String key = iterator.next().toString(); //学段
                        JSONObject object2 = jsonObject.getJSONObject(key);
                        MyApplication.newInstance().xdSubjects.put(key, object2);
                    }
                    EventBus.getDefault().post(new BusEvent(EventConstant.InitCourses));
                }
            } else if (NetConstant.TEST_ANALYZING == requestCode)
            {
                JSONObject jsonObject = object.getJsonObject().getJSONObject("data");
                if (jsonObject != null)
                {
                    JSONObject countObj = jsonObject.getJSONObject("count");
                    // The grid is rebuilt from the "count" object; a missing "count" throws before
                    // the list is parsed.
                    gridView.setAdapter(new GridAdapter(this, getApplicationContext(), countObj));
                    // 封装知识点分析
                    Gson gson = new Gson();
                    JSONArray jsonArray = jsonObject.getJSONArray("knowledge_analying");
                    // The anonymous TypeToken subclass keeps the generic element type, which Gson
                    // needs to build KnowledgeAnalyse objects rather than plain maps.
                    Type type = new TypeToken<ArrayList<KnowledgeAnalyse>>()
                    {
                    }.getType();
                    // The array's text passes through ValidateUtil.convertToChinese before Gson
                    // parses it.
                    String json = ValidateUtil.convertToChinese(jsonArray.toString());
                    List<KnowledgeAnalyse> list = gson.fromJson(json, type); // json转成bean对象
                    // A null or empty result hides the list and shows goodView in its place.
                    if (list == null || list.size() == 0) // 没有知识点分析
                    {
                        listView.setVisibility(View.GONE);
                        goodView.setVisibility(View.VISIBLE);
                    } else
                    {
                        listView.setAdapter(new ListAdapter(this, getApplicationContext(), list));
                        listView.setVisibility(View.VISIBLE);
                        goodView.setVisibility(View.GONE);
                    }
                    emptyView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.VISIBLE);
                } else
                {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                }
            } else if (NetConstant.CREATE_PAPER == requestCode)
            {
                // The test URL carries the user's access token and the new pid as query
                // parameters, and paperType 1 is passed on to TaskAnswerActivity; an empty pid
                // opens nothing.
                String pid = object.getJsonObject().getJSONObject("data").getString("pid");
                if (!TextUtils.isEmpty(pid))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putString("url", NetConstant.questionTest + "access-token=" + MyApplication.newInstance()
                        .getUserInfo().getAccess_token() + "&pid=" + pid);
                    bundle.putInt("paperType", 1);
                    openActivity(TaskAnswerActivity.class, bundle);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        } finally
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Feeds the summary grid: position 0 shows the number of questions answered, 1 the accuracy, 2
     * the top answer count, and 3 the user's ranking, all read from the count object passed in.
     */
    static class GridAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        StudyConditionActivity activity;
        JSONObject countObject;

        public GridAdapter(StudyConditionActivity activity, Context context, JSONObject count)
        {
            this.activity = activity;
            this.countObject = count;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount()
        {
            // The cell count is always four, even when countObject is null, so the labels appear
            // before any data arrives.
            return 4;
        }

        @Override public Object getItem(int position)
        {
            return position;
        }

        @Override public long getItemId(int position)
        {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            GridHolder holder;
            // A recycled cell reuses the holder stored in its tag instead of looking up its
            // TextViews again.
            if (convertView == null)
            {
                holder = new GridHolder(this);
                convertView = mInflater.inflate(R.layout.study_condition_grid_item, null);
                holder.typeName = (TextView) convertView.findViewById(R.id.txt_q_num);
                holder.countTxt = (TextView) convertView.findViewById(R.id.txt_count);
                holder.unitTxt = (TextView) convertView.findViewById(R.id.txt_unit);
                convertView.setTag(holder);
            } else
            {
                holder = (GridHolder) convertView.getTag();
            }
            try
            {
                if (countObject != null)
                {
                    // "rank" is read before the position checks, so if it is missing, every cell
                    // drops its value and shows only its label.
                    JSONArray jsonArray = countObject.getJSONArray("rank");
                    if (position == 0)    // 总答题量
                    {
                        if (countObject != null)
                        {
                            int num = countObject.getInt("had_done");
                            holder.countTxt.setText(num + "");
                            holder.unitTxt.setText("道");
                        }
                    } else if (1 == position) // 答题正确率
                    {
                        if (countObject != null)
                        {
                            double totalRight = countObject.getDouble("total_right");
                            int hadDone = countObject.getInt("had_done");
                            // 未答题时正确率按0处理
                            double correctRate = hadDone == 0 ? 0 : (totalRight / (hadDone * 1.0)) * 100;
                            BigDecimal bDecimal = new BigDecimal(correctRate);
                            // setScale(2, ROUND_HALF_UP) rounds to two decimals before the value
                            // is turned back into a double for display.
                            double correctRate2 = bDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            holder.countTxt.setText(String.valueOf(correctRate2));
                            holder.unitTxt.setText("%");
                        }
                    } else if (2 == position)    // 最高答题量
                    {
                        if (countObject != null)
                        {
                            // This cell writes only unitTxt, so with rank [3, 40, 120] it shows
                            // "120道".
                            holder.unitTxt.setText(jsonArray.get(2) + "道");
                        }
                    } else if (3 == position)    // 我的排名
                    {
                        if (countObject != null)
                        {
                            // With rank [3, 40, 120], this cell shows "3/40".
                            holder.unitTxt.setText(jsonArray.get(0) + "/" + jsonArray.get(1));
                        }
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            } finally
            {
                // The labels are set in finally, so each cell is named even when countObject is
                // null or a JSONException occurred.
                if (position == 0)
                {
                    holder.typeName.setText("总答题量");
                } else if (1 == position)
                {
                    holder.typeName.setText("正确率");
                } else if (2 == position)
                {
                    holder.typeName.setText("最高答题量");
                } else if (3 == position)
                {
                    holder.typeName.setText("我的排名");
                }
            }
            return convertView;
        }

        /**
         * Caches one grid cell's three TextViews; it is stored as the cell view's tag.
         */
        static class GridHolder
        {
            final GridAdapter adapter;
            TextView typeName, countTxt, unitTxt;

            GridHolder(GridAdapter adapter)
            {
                this.adapter = adapter;
            }
        }
    }

    /**
     * Feeds the knowledge list with one row per KnowledgeAnalyse; getCount calls list.size(), so
     * callers pass an empty list rather than null.
     */
    static class ListAdapter extends BaseAdapter
    {
        StudyConditionActivity activity;
        List<KnowledgeAnalyse> list;
        private LayoutInflater mInflater;

        public ListAdapter(StudyConditionActivity activity, Context context, List list)
        {
            this.activity = activity;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
        }

        @Override public int getCount()
        {
            return list.size();
        }

        @Override public Object getItem(int position)
        {
            return position;
        }

        @Override public long getItemId(int position)
        {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent)
        {
            final KnowledgeAnalyse analyse = list.get(position);
            Holder holder;
            if (convertView == null)
            {
                holder = new Holder(this);
                convertView = mInflater.inflate(R.layout.study_condition_item, null);
                holder.personalRatio = (TextView) convertView.findViewById(R.id.txt_personal_ratio);
                // The knowledge name is bound to txt_right_ratio, and the overall ratio to
                // txt_right_ratio2.
                holder.knowledgeName = (TextView) convertView.findViewById(R.id.txt_right_ratio);
                holder.rightRatio = (TextView) convertView.findViewById(R.id.txt_right_ratio2);
                convertView.setTag(holder);
            } else
            {
                holder = (Holder) convertView.getTag();
            }
            // Error rates are fractions turned into correct-answer percentages: an err_rate of
            // 0.25 gives "75.0%". The text is not rounded, so the raw double is shown.
            String personalRatio = String.valueOf(100.0 - analyse.getErr_rate() * 100.0);
            String rightRatio = String.valueOf(100.0 - analyse.getTotal_err_rate() * 100.0);
            holder.personalRatio.setText(personalRatio + "%");
            holder.rightRatio.setText(rightRatio + "%");
            holder.knowledgeName.setText(analyse.getName().getName());
            // The listener is attached again on every call, so a recycled row always acts on the
            // KnowledgeAnalyse at its current position.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // The request asks for a paper with create_type 2 and five questions for this
                    // knowledge point, sent as PUT through the activity's netHelper; the
                    // CREATE_PAPER branch of handleHttpMessage handles the reply.
                    activity.showProgressDialog(R.string.loading);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("create_type", "2");
                    params.put("knowledge_id", analyse.getKnowledge_id());
                    params.put("number", "5");
                    activity.netHelper.putRequest(params, NetConstant.createPaper, NetConstant.CREATE_PAPER);
                }
            });
            return convertView;
        }

        /**
         * Caches one list row's three TextViews; it is stored as the row view's tag.
         */
        static class Holder
        {
            final ListAdapter adapter;
            TextView personalRatio, knowledgeName, rightRatio;

            Holder(ListAdapter adapter)
            {
                this.adapter = adapter;
            }
        }
    }
}
