/*
 * Shows a parent a summary of a child's study results for one subject. On every resume, if the
 * user info's parent value is empty, a prompt to bind a child is inflated; otherwise the question
 * settings are requested. The settings response fills the application's per-stage subject map and
 * posts InitCourses, which this activity handles by rebuilding its subject popup. A ChangeSubject
 * event carrying a CourseBean sets the title and requests that subject's test analysis.
 * handleHttpMessage routes each response by request code: the analysis fills a four-cell grid and
 * a per-knowledge-point list, and a created paper opens TaskAnswerActivity.
 */
package com.ixdetro.parent.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.R;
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
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentStudyConditionActivity extends ToolBarActivity {

    LoadingView loadingView;
    ScrollView containerLayout;
    ImageView emptyView;
    FillListView listView;
    MyGridview gridView;
    TextView goodView;
    /**
     * Holds the inflated bind prompt. It stays null until inflateBindView first runs, and its
     * non-null value stops the stub from being inflated twice, since a ViewStub can only be
     * inflated once.
     */
    View bindView;
    /**
     * Assigned by the view binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.center_viewStub)
    ViewStub mViewStub;

    /**
     * Shared click handler for the bind prompt. Only go_bind is handled, which opens the
     * child-binding screen; clicks from any other id do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_bind:
                    openActivity(ParentChildActivity.class);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_study_condition);
        setTopBar(R.string.parent_study_condition_title);
        gridView = (MyGridview) findViewById(R.id.grid_view);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        listView = (FillListView) findViewById(R.id.list_view);
        goodView = (TextView) findViewById(R.id.study_condition_good);
        containerLayout = (ScrollView) findViewById(R.id.content);
        // setCompoundDrawables draws a drawable using its bounds as they are, so each icon gets
        // explicit bounds first. The good icon is a square of 180 scaled units.
        int scale = AbViewUtil.scale(getApplicationContext(), 180.0f);
        Drawable goodIcon = getResources().getDrawable(R.drawable.icon_good);
        goodIcon.setBounds(0, 0, scale, scale);
        goodView.setCompoundDrawables(null, goodIcon, null, null);
        // The exit icon is 28 by 18 scaled units and sits to the right of the title, which acts as
        // the subject picker.
        int scalex = AbViewUtil.scale(getApplicationContext(), 28.0f);
        int scaley = AbViewUtil.scale(getApplicationContext(), 18.0f);
        Drawable navExit = getResources().getDrawable(R.drawable.nav_exit);
        navExit.setBounds(0, 0, scalex, scaley);
        titleView.setCompoundDrawables(null, null, navExit, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoupwindow();//选择科目
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the settings request is sent again each time the
        // screen returns. With no bind, no request is sent, so the spinner is hidden here because
        // no response will arrive to hide it in handleHttpMessage's finally block.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUserInfo().getParent())) {//绑定孩子
            inflateBindView();
            loadingView.setVisibility(View.GONE);
        } else {
            String url = NetConstant.questionSetting;
            // No parameters are sent; the response comes back through handleHttpMessage under
            // QUESTION_SETTING1.
            netHelper.getRequest(null, url, NetConstant.QUESTION_SETTING1);
        }
    }

    /**
     * By EventBus naming, this runs on the main thread, so it can touch views directly.
     */
    public void onEventMainThread(BusEvent event) {
        String msg = event.getMsg();
        if (EventConstant.ChangeSubject.equals(msg)) {
            CourseBean courseBean = (CourseBean) event.getData();
            // The title is the stage name looked up in the xds map by the user's stage key,
            // followed by the course name. If the map has no entry, the lookup yields null and the
            // title starts with "null".
            String xdName = MyApplication.newInstance().xds.get(MyApplication.newInstance().getUserInfo().getXd());
            titleView.setText(xdName + courseBean.getChname());
            String xd = MyApplication.newInstance().getUserInfo().getXd();
            showProgressDialog(R.string.pull_to_refresh_refreshing_label);
            RequestParams rp = new RequestParams();
            rp.put("xd", xd);
            rp.put("chid", courseBean.getChid());
            netHelper.getRequest(rp, NetConstant.testAnalyzing, NetConstant.TEST_ANALYZING);
            // Replaces the previous subject's list and grid with an empty list and a null count
            // while the new request is pending. The grid still shows its four labels with no
            // numbers.
            List<KnowledgeAnalyse> list = new ArrayList<>();
            listView.setAdapter(new ListAdapter(this, getApplicationContext(), list));
            gridView.setAdapter(new GridAdapter(this, getApplicationContext(), null));
        } else if (EventConstant.InitCourses.equals(msg)) {
            initPopupWindowView();
        }

    }

    /**
     * Failures have three outcomes. When isSuccess is false, the whole container is hidden behind
     * the empty view. A nonzero errcode shows the empty view but keeps the container and hides
     * only the list. Any exception, such as a missing JSON key, falls to the empty state. In every
     * case the loading view is hidden in finally.
     */
    @Override
    public void handleHttpMessage(BaseBean bean) {
        try {
            boolean isSuccess = bean.isSuccess();
            int requestCode = bean.getRequestCode();
            int errcode = bean.getErrcode();
            String errmsg = bean.getErrmsg();
            if (!isSuccess) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                return;
            }
            if (errcode != 0) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (NetConstant.QUESTION_SETTING1 == requestCode) {
                // If the data or settings key is missing, a JSONException is thrown, and the catch
                // turns it into the empty state.
                JSONObject data = bean.getJsonObject().getJSONObject("data");//数据请解析getJSONObject("data")里的数据
                JSONObject jsonObject = data.getJSONObject("settings");
                if (jsonObject != null) {
                    // The map is cleared before it is refilled, so stage keys the server no longer
                    // returns do not linger. Each key of settings is a stage, stored with its own
                    // JSON object.
                    MyApplication.newInstance().xdSubjects.clear();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String xd = iterator.next().toString();
                        JSONObject object = jsonObject.getJSONObject(xd);
                        MyApplication.newInstance().xdSubjects.put(xd, object);
                    }
                    // Handled by this activity's own onEventMainThread, which rebuilds the subject
                    // popup from the refreshed map.
                    EventBus.getDefault().post(new BusEvent(EventConstant.InitCourses));
                }
            } else if (NetConstant.TEST_ANALYZING == requestCode) {
                JSONObject data = bean.getJsonObject().getJSONObject("data");//数据请解析getJSONObject("data")里的数据
                if (data != null) {
                    JSONObject count = data.getJSONObject("count");
                    // The whole count object goes to the grid, which reads had_done, total_right
                    // and the rank array from it.
                    gridView.setAdapter(new GridAdapter(this, getApplicationContext(), count));
                    Gson gson = new Gson();
                    JSONArray knowledgeAnalying = data.getJSONArray("knowledge_analying");
                    Type type = new TypeToken<ArrayList<KnowledgeAnalyse>>() {
                    }.getType();
                    // The array's text is passed through ValidateUtil.convertToChinese before Gson
                    // maps it onto KnowledgeAnalyse objects using the generic list type captured
                    // by the TypeToken.
                    List<KnowledgeAnalyse> list = gson.fromJson(ValidateUtil.convertToChinese(knowledgeAnalying.toString()), type);
                    // A null or empty list shows the "good" banner instead of the knowledge list.
                    if (list != null && list.size() != 0) {
                        listView.setAdapter(new ListAdapter(this, getApplicationContext(), list));
                        listView.setVisibility(View.VISIBLE);
                        goodView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        goodView.setVisibility(View.VISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                }
            } else if(NetConstant.CREATE_PAPER == requestCode){
                JSONObject jsonObject = bean.getJsonObject();
                // A missing data or pid key throws into the catch. An empty pid opens nothing.
                String pid = jsonObject.getJSONObject("data").getString("pid");
                if(!TextUtils.isEmpty(pid)){
                    Bundle bundle = new Bundle();

                    bundle.putString("pid", pid);
                    // The answer screen gets the pid, a question URL built from the user's access
                    // token and the pid, and paperType 1.
                    bundle.putString("url", NetConstant.questionTest + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
                    bundle.putInt("paperType", 1);
                    openActivity(TaskAnswerActivity.class, bundle);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        } finally {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Every call hides the empty view. Only the first call inflates the stub, sizes the image to
     * 162 by 288 scaled units and wires go_bind to the shared listener.
     */
    private void inflateBindView() {
        emptyView.setVisibility(View.GONE);
        if (bindView == null) {
            bindView = mViewStub.inflate();
            ImageView imageView = (ImageView) bindView.findViewById(R.id.from_parent);
            int width = AbViewUtil.scale(this, 162);
            int height = AbViewUtil.scale(this, 288);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            View goBindTxt = bindView.findViewById(R.id.go_bind);
            goBindTxt.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Grid of four fixed cells. In order they show total answered, correct rate, top answer count
     * and rank. countObject may be null, and then only the labels are filled in.
     */
    static class GridAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        JSONObject countObject;
        final private ParentStudyConditionActivity activity;

        public GridAdapter(ParentStudyConditionActivity activity, Context context, JSONObject countObject) {
            super();
            this.activity = activity;
            this.countObject = countObject;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The count is fixed at four whatever the data holds, and getView handles positions 0 to
         * 3.
         */
        public int getCount() {
            return 4;
        }

        /**
         * The item is just the boxed position, not any data.
         */
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the holder pattern: a new cell is inflated only when there is no view to recycle.
         * Values are filled inside try, and labels are set in finally. The finally block runs
         * before either return hands back convertView, so each label is set even when the count is
         * null or a JSONException is thrown.
         */
        @SuppressWarnings("StatementWithEmptyBody")
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder gridHolder;
            if (convertView == null) {
                gridHolder = new GridHolder(this);
                convertView = mInflater.inflate(R.layout.study_condition_grid_item_layout, null);
                gridHolder.typeName = (TextView) convertView.findViewById(R.id.type_name);
                gridHolder.countTxt = (TextView) convertView.findViewById(R.id.count);
                gridHolder.unitTxt = (TextView) convertView.findViewById(R.id.grid_unit);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            try {
                if (countObject != null) {

                    // The rank array is read before the position is checked. If it is missing,
                    // every cell throws and loses its number, but each still gets its label.
                    JSONArray rank = countObject.getJSONArray("rank");
                    if (position == 0) {//总答题量
                        if (countObject != null) {
                            int i = countObject.getInt("had_done");
                            gridHolder.countTxt.setText(i + "");
                            gridHolder.unitTxt.setText("道");
                        }
                    } else if (1 == position) {//正确率
                        if (countObject != null) {
                            // For example, total_right 1 and had_done 8 give 12.5. With 8 of 8 the
                            // result is 100.0, and with 0 done the ratio is 0.
                            double correctRate = countObject.getDouble("total_right");
                            int totalAmount = countObject.getInt("had_done");
                            // no answers yet: avoid NaN, which BigDecimal rejects
                            double rightRatioDouble = totalAmount == 0 ? 0D : (correctRate / totalAmount) * 100D;
                            // Rounds half up, so 66.6666 becomes 66.67.
                            rightRatioDouble = (new BigDecimal(rightRatioDouble)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            // String.valueOf does not pad to two decimals, so 12.5 shows as "12.5"
                            // and 100 as "100.0".
                            String rightRatio = String.valueOf(rightRatioDouble);
                            gridHolder.countTxt.setText(rightRatio);
                            gridHolder.unitTxt.setText("%");

                        }

                    } else if (2 == position) {//最高答题量
                        if (countObject != null) {
                            // For example, with a rank of [5, 40, 120], this cell shows "120道" and
                            // the rank cell shows "5/40". Both cells set only the unit text.
                            gridHolder.unitTxt.setText(rank.get(2) + "道");
                        }
                    } else if (3 == position) {//排名
                        if (countObject != null) {
                            gridHolder.unitTxt.setText(rank.get(0) + "/" + rank.get(1));
                        }
                    }
                }
                return convertView;
            } catch (JSONException e) {
                e.printStackTrace();
                return convertView;
            } finally {
                if (position == 0) {//总答题量
                    gridHolder.typeName.setText("总答题量");
                } else if (1 == position) {//正确率
                    gridHolder.typeName.setText("正确率");
                } else if (2 == position) {//最高答题量
                    gridHolder.typeName.setText("最高答题量");
                } else if (3 == position) {//排名
                    gridHolder.typeName.setText("我的排名");
                }
            }
        }

        /**
         * Caches a grid cell's three text views on the cell's tag, so recycled cells skip
         * findViewById.
         */
        static class GridHolder {

            TextView typeName;

            TextView countTxt;

            TextView unitTxt;

            final private GridAdapter adapter;

            GridHolder(GridAdapter adapter) {
                super();
                this.adapter = adapter;
            }
        }
    }

    /**
     * One row per KnowledgeAnalyse. The list must not be null, because getCount calls size on it
     * directly. onEventMainThread passes an empty list rather than null.
     */
    static class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        List<KnowledgeAnalyse> list;
        final private ParentStudyConditionActivity activity;

        public ListAdapter(ParentStudyConditionActivity activity, Context context, List<KnowledgeAnalyse> list) {
            super();
            this.activity = activity;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        /**
         * As in the grid, the item is the boxed position, not the KnowledgeAnalyse.
         */
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reads the row's item first, then reuses the holder from a recycled view or inflates a
         * new row and stores its holder in the tag.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            KnowledgeAnalyse knowledgeAnalyse = list.get(i);
            Holder holder;
            if (view == null) {
                holder = new Holder(this);
                view = mInflater.inflate(R.layout.parent_study_condition_item_layout, null);
                holder.personalRatio = (TextView) view.findViewById(R.id.personal_right_amount);
                holder.knowledgeName = (TextView) view.findViewById(R.id.knowledge_name);
                holder.rightRatio = (TextView) view.findViewById(R.id.total_right_amount);
                holder.rightLayout = (TextView) view.findViewById(R.id.total_amount_tv);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Turns each error fraction into a correct percentage. For example, an err_rate of
            // 0.25 gives 100 - 25 = "75.0%". No rounding is applied, so the text shows whatever
            // digits the double arithmetic produces.
            String personalRate = String.valueOf(100D - knowledgeAnalyse.getErr_rate() * 100D);
            String totalRate = String.valueOf(100D - knowledgeAnalyse.getTotal_err_rate() * 100D);
            holder.personalRatio.setText(personalRate + "%");
            holder.rightRatio.setText(totalRate + "%");
            // The label comes from the name object's own getName. A null name object would throw
            // here.
            holder.knowledgeName.setText(knowledgeAnalyse.getName().getName());
            // The total amount text is always hidden.
            holder.rightLayout.setVisibility(View.GONE);
            return view;
        }

        /**
         * Caches a list row's four text views on the row's tag.
         */
        static class Holder {

            TextView personalRatio;

            TextView rightRatio;

            TextView knowledgeName;

            TextView rightLayout;

            final private ListAdapter adapter;

            Holder(ListAdapter adapter) {
                super();
                this.adapter = adapter;
            }
        }
    }
}
