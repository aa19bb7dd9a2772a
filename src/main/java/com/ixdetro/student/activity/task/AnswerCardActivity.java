/*
 * Shows the answer sheet for one paper. It fetches the question list for pid, draws each question
 * as a numbered grid cell, and highlights cells whose "questionId-parentId" key is in the
 * resultList passed by the caller. The header shows how many questions are still unanswered.
 * Tapping a cell posts CLICKCARD with that CardBean and closes the screen. Submit posts
 * GET_UPLOAD_DATA with "paperType-doagain" and also closes, so every result leaves through
 * EventBus rather than an activity result.
 */
package com.ixdetro.student.activity.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CardBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AnswerCardActivity extends ToolBarActivity {

    GridView gridView;
    TextView answerTextView;
    Button btnSubmit;
    String pid;
    /**
     * Keys of answered questions in "questionId-parentId" form. The list is replaced in onCreate
     * by the caller's list, and both the unanswered count and the adapter's highlighting read it.
     */
    ArrayList<String> resultList = new ArrayList<String>();
    /**
     * Ends as the question count minus the answered questions found in resultList.
     */
    int total = 0;
    int paperType = 0;
    int doagain = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_card);
        paperType = getIntent().getExtras().getInt("paperType");
        setTopBar(R.string.answer_card);
        pid = getIntent().getExtras().getString("pid");
        // Read with getIntExtra, so it is 0 when the extra is absent.
        doagain = getIntent().getIntExtra("doagain", 0);
        resultList = getIntent().getExtras().getStringArrayList("resultList");
        gridView = (GridView) findViewById(R.id.grid_view);
        answerTextView = (TextView) findViewById(R.id.answer_num);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two values are joined with a dash; paperType 2 and doagain 1 give "2-1".
                EventBus.getDefault().post(
                        new BusEvent(EventConstant.GET_UPLOAD_DATA, paperType + "-" + doagain));
                finish();
            }
        });
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        // The response comes back through handleHttpMessage tagged with ANSWER_SHEET.
        netHelper.getRequest(params, NetConstant.answerSheet, NetConstant.ANSWER_SHEET);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // JSON and Gson failures are caught and printed, so a malformed response leaves the grid
        // empty instead of crashing.
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int code = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                // With success true, a nonzero errcode or another request code is ignored without
                // a toast.
                if (code == 0 && NetConstant.ANSWER_SHEET == requestCode) {
                    Gson gson = new Gson();
                    JSONArray jsonArray = baseBean.getJsonObject().getJSONArray("data");
                    Type type = new TypeToken<ArrayList<CardBean>>() {
                    }.getType();
                    List<CardBean> beans = gson.fromJson(jsonArray.toString(), type);
                    // Starts at the question count and drops by one for each matching key; 10
                    // questions with 3 matched keys show 7. Each bean is checked once, so repeated
                    // keys in resultList do not count twice.
                    total = beans.size();
                    answerTextView.setText(String.format(getString(R.string.answer_num),
                            beans.size()));

                    gridView.setAdapter(new GridAdapter(beans));
                    for (CardBean cardBean : beans) {
                        String id = cardBean.getQuestion_id() + "-" + cardBean.getParent_id();
                        if (resultList.contains(id)) {
                            total--;
                        }
                    }
                    answerTextView.setText(String.format(getString(R.string.answer_num), total));
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one CardBean per grid cell. Cells are labelled from 1 by position, not by question id.
     */
    public class GridAdapter extends BaseAdapter {
        List<CardBean> cats;

        public GridAdapter() {
        }

        /**
         * Takes a raw List, so the caller must supply CardBeans. With the no-argument constructor,
         * setItems must be called before the grid asks for a count.
         */
        public GridAdapter(List beans) {
            this.cats = beans;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is supplied; its holder is stored
            // as the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(AnswerCardActivity.this).inflate(R.layout.item_grid_number,
                        null);
                holder = new ViewHolder();
                holder.numView = (TextView) convertView.findViewById(R.id.num_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.numView.setText((position + 1) + "");
            final CardBean bean = cats.get(position);
            // Uses the same key format as handleHttpMessage, so a highlighted cell and the
            // unanswered count always agree.
            String id = bean.getQuestion_id() + "-" + bean.getParent_id();
            if (resultList.contains(id)) {
                holder.numView.setBackgroundColor(AnswerCardActivity.this.getResources().getColor(
                        R.color.theme_color_main));
                holder.numView.setTextColor(AnswerCardActivity.this.getResources().getColor(android.R.color.white));
            } else {
                // A recycled cell may carry an answered one's highlight, so the plain colours are set again.
                holder.numView.setBackgroundColor(AnswerCardActivity.this.getResources().getColor(
                        R.color.lightgray));
                holder.numView.setTextColor(AnswerCardActivity.this.getResources().getColor(R.color.black_one_txt));
            }
            // The listener is set again on every bind so a recycled cell posts its current bean;
            // bean is final so the listener can capture it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BusEvent(EventConstant.CLICKCARD, bean));
                    AnswerCardActivity.this.finish();
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return cats.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean, and getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<CardBean> cats) {
            this.cats = cats;
        }

        class ViewHolder {
            TextView numView;
            private TextView timeView;
        }
    }

}
