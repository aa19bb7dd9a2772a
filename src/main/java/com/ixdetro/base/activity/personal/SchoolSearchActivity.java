/*
 * Lets the user pick one school from a paged list loaded over the network, and returns the chosen
 * name and ID to the caller as the activity result. The list starts with schools near the
 * application's city and district. Typing in the search box clears the rows and asks for schools
 * by name instead, and pulling up at the list end asks for the next page of whichever query is
 * current. Replies arrive in handleHttpMessage, which counts pending requests in asking so that
 * only the latest reply fills schoolBeansList. ListAdapter draws those rows and keeps the single
 * choice in states, schoolName and schoolId, which the save menu item reads.
 */
package com.ixdetro.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.bean.SchoolBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.sortview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolSearchActivity extends ToolBarActivity {
    PullToRefreshListView listView;
    ClearEditText et_search_view;
    /**
     * Paging info from the last parsed reply; its per_page tells whether a page was full and
     * whether a reply follows on from the rows already shown.
     */
    PageResult pageResult;
    /**
     * Next page to request. It starts at 1, goes back to 1 on each text change, and moves on only
     * after a full page.
     */
    int pageNum = 1;
    /**
     * Current search text; when it is empty, the nearby-schools query is used instead.
     */
    String searchName = "";
    /**
     * Selected flag by row position; save needs at least one true value here.
     */
    HashMap<Integer, Boolean> states = new HashMap<>();
    List<SchoolBean> schoolBeansList = new ArrayList<SchoolBean>();
    String schoolName;
    /**
     * The chosen school. schoolId first holds the ID the caller passed in, so that school's row
     * shows as chosen when it is drawn.
     */
    String schoolId;
    /** Requests sent and not yet answered; only the reply to the latest one is shown. */
    int asking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search_layout);
        setTopBar(R.string.select_school);
        schoolId = getIntent().getExtras().getString("school_id");
        final String city = MyApplication.newInstance().city;
        final String district = MyApplication.newInstance().district;
        // Codes for the city and district held by the application object, captured as finals so
        // every nearby query below reuses them.
        final String cityCode = MyApplication.newInstance().getCode(city);
        final String districtCode = MyApplication.newInstance().getCode(district);
        listView = (PullToRefreshListView) findViewById(R.id.school_search_list_view);
        // Only pulling up at the list end triggers a refresh, so a refresh here means loading the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 上拉或下拉监听
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Reset The Header
                if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                    refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
                    refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
                    refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_to_refresh_last_updated_text_label) + " : " + label);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Counted before sending, so handleHttpMessage can tell a reply is outdated when
                // another request has followed it. The same query as the text watcher is sent with
                // pageNum, which is the page after the last full one, or the same page again if
                // the last one was short.
                asking++;
                if(!TextUtils.isEmpty(searchName)) {
                    RequestParams params = new RequestParams();
                    params.put("schoolname",searchName);
                    params.put("page",pageNum);
                    netHelper.getRequest(params,NetConstant.searchSchool,NetConstant.NEARBY_SCHOOL);
                }else{
                    RequestParams params = new RequestParams();
                    params.put("shi_id",cityCode);
                    params.put("qu_id",districtCode);
                    params.put("page",pageNum);
                    netHelper.getRequest(params,NetConstant.nearbySchool,NetConstant.NEARBY_SCHOOL);
                }
            }
        });
        // The first load is always the nearby query for page 1.
        RequestParams params = new RequestParams();
        params.put("shi_id",cityCode);
        params.put("qu_id",districtCode);
        params.put("page",pageNum);
        asking++;
        netHelper.getRequest(params,NetConstant.nearbySchool,NetConstant.NEARBY_SCHOOL);
        et_search_view = (ClearEditText) findViewById(R.id.filter_edit);
        et_search_view.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged, so rows, flags and page are reset before the new
                // query is sent; with an empty list, page 1 of the new query then passes the
                // follow-on check in handleHttpMessage.
                states.clear();
                schoolBeansList.clear();
                pageNum = 1;
                // The list view is told that its rows are gone.
                listView.getRefreshableView().setAdapter(new ListAdapter(getApplicationContext()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text makes searchName empty, which falls back to the nearby query
                // for the same city and district.
                searchName = et_search_view.getText().toString();
                asking++;
                if(!TextUtils.isEmpty(searchName)) {
                    RequestParams params = new RequestParams();
                    params.put("schoolname",searchName);
                    params.put("page",pageNum);
                    netHelper.getRequest(params,NetConstant.searchSchool,NetConstant.NEARBY_SCHOOL);
                }else {
                    RequestParams params = new RequestParams();
                    params.put("shi_id",cityCode);
                    params.put("qu_id",districtCode);
                    params.put("page",pageNum);
                    netHelper.getRequest(params,NetConstant.nearbySchool,NetConstant.NEARBY_SCHOOL);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_save){
            boolean flag = false;
            // flag ends up true if any row is marked selected.
            for(Boolean var : states.values()){
                if(var) flag = var;
            }
            if(!flag){
                ToastUtil.showToast(getApplicationContext(),"请选择学校");
            }else {
                // schoolName is set only by a tap on a row, while schoolId may still be the ID
                // passed in.
                Intent intent = new Intent();
                intent.putExtra("schoolName",schoolName);
                intent.putExtra("schoolId",schoolId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return true;
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean flag = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String text = baseBean.getErrmsg();
        int dataCode = baseBean.getErrcode();
        // Stopped before the drop check, so the pull indicator ends for every reply, including
        // dropped ones.
        listView.onRefreshComplete();
        // The reply to an earlier request (a text typed since, or a page asked again) is dropped,
        // so the rows are those of the latest one alone.
        if (asking > 0 && --asking > 0) {
            return;
        }
        try{
            if(flag){
                if(NetConstant.RESULT_OK == dataCode && (NetConstant.NEARBY_SCHOOL == requestCode)){
                    // Parses a page only when it follows the rows shown (a new search starts empty
                    // at page 1), so a short last page pulled again is not added twice.
                    if(pageResult == null || schoolBeansList.size() == (pageNum - 1) * pageResult.getPer_page()) {
                        // Example with per_page 20: after a full first page, pageNum is 2 and 20
                        // rows are shown, and 20 equals (2-1)*20, so page 2 is parsed. If it
                        // brings 7 rows, pageNum stays 2, and a second reply for page 2 finds 27
                        // rows against 20 and is skipped.
                        Gson gson = new Gson();
                        JSONArray schoolDtos = baseBean.getJsonObject().getJSONArray("data");
                        Type listType = new TypeToken<ArrayList<SchoolBean>>() {
                        }.getType();
                        JSONObject pageJson = baseBean.getJsonObject().getJSONObject("page");
                        Type pageInfoType = new TypeToken<PageResult>() {
                        }.getType();
                        pageResult = gson.fromJson(pageJson.toString(), pageInfoType);
                        // Cleared so that getView rebuilds the flags from schoolId for the new set
                        // of rows.
                        states.clear();
                        // The data array passes through ValidateUtil.convertToChinese before Gson
                        // turns it into beans.
                        List<SchoolBean> moduleDetails = gson.fromJson(ValidateUtil.convertToChinese(schoolDtos.toString()), listType);
                        schoolBeansList.addAll(moduleDetails);
                        // A short page leaves pageNum as it is, so the next pull asks for the same
                        // page again.
                        if (pageResult.getPer_page() == moduleDetails.size())
                            pageNum = pageNum + 1;
                        listView.getRefreshableView().setAdapter(new ListAdapter(getApplicationContext()));
                        // Set after the new adapter, which would reset it, so the selection lands on
                        // the old size, the first newly loaded row. Example: 20 rows already shown
                        // means row 20 is selected.
                        listView.getRefreshableView().setSelection(schoolBeansList.size() - moduleDetails.size());
                    }
                }
            }else {
                // A failed reply shows the server's message and leaves the rows unchanged.
                ToastUtil.showToast(getApplicationContext(), text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws schoolBeansList with one radio button per row and keeps a single choice: a tap stores
     * the row's school in schoolName and schoolId, then redraws all rows.
     */
    class ListAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        public ListAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return schoolBeansList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; rows read schoolBeansList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated only when there is none to reuse, and its holder is kept
            // as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.choose_one_item_layout, null);
                holder = new ViewHolder();
                holder.schoolName = (TextView) convertView.findViewById(R.id.content_tv);
                holder.schoolInfo = (RelativeLayout) convertView.findViewById(R.id.content_info_layout);
                holder.rdBtn = (RadioButton) convertView.findViewById(R.id.choose_single_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RadioButton rdBtn = holder.rdBtn;
            final SchoolBean moduleDetailDTO = schoolBeansList.get(position);
            holder.schoolName.setText(moduleDetailDTO.getSchoolName());
            holder.schoolInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that is already checked does nothing, so the choice cannot be
                    // cleared by tapping it again.
                    if(!rdBtn.isChecked()) {
                        rdBtn.setChecked(!rdBtn.isChecked());
                        // Every known flag is set to false first, so only the tapped position
                        // stays true after the put below.
                        for (Integer key : states.keySet()){
                            states.put(key,false);
                        }
                        if(rdBtn.isChecked()){
                            holder.schoolName.setTextColor(getResources().getColor(R.color.orange));
                            rdBtn.setBackgroundResource(R.drawable.click_icon);
                            ViewGroup.LayoutParams params = rdBtn.getLayoutParams();
                            // The check icon is sized through AbViewUtil.scale from 56 by 42.
                            params.width = AbViewUtil.scale(getApplicationContext(), 56);
                            params.height = AbViewUtil.scale(getApplicationContext(), 42);
                            rdBtn.setLayoutParams(params);
                            schoolName = moduleDetailDTO.getSchoolName();
                            schoolId = moduleDetailDTO.getSchoolID();
                        }else {
                            holder.schoolName.setTextColor(getResources().getColor(R.color.black_one_txt));
                            rdBtn.setBackgroundResource(android.R.color.transparent);
                            schoolName = "";
                            schoolId = "";
                        }
                        states.put(position, rdBtn.isChecked());
                        // Redraws all rows; the other rows lose their mark because their flags are
                        // false and their IDs differ from the new schoolId.
                        notifyDataSetChanged();
                    }
                }
            });
            // The check state is decided again on every draw because row views are reused. A row
            // is checked when its ID matches schoolId or its flag is true; otherwise its flag is
            // written as false.
            boolean flag = false;
            if (moduleDetailDTO.getSchoolID().equals(schoolId)) {
                holder.schoolName.setTextColor(getResources().getColor(R.color.orange));
                states.put(position, true);
                flag = true;
                rdBtn.setBackgroundResource(R.drawable.click_icon);
                ViewGroup.LayoutParams params = rdBtn.getLayoutParams();
                params.width = AbViewUtil.scale(getApplicationContext(), 56);
                params.height = AbViewUtil.scale(getApplicationContext(), 42);
                rdBtn.setLayoutParams(params);
            } else if (states.get(position) != null && states.get(position)) {
                states.put(position, true);
                holder.schoolName.setTextColor(getResources().getColor(R.color.orange));
                flag = true;
                rdBtn.setBackgroundResource(R.drawable.click_icon);
                ViewGroup.LayoutParams params = rdBtn.getLayoutParams();
                params.width = AbViewUtil.scale(getApplicationContext(), 56);
                params.height = AbViewUtil.scale(getApplicationContext(), 42);
                rdBtn.setLayoutParams(params);
            } else {
                holder.schoolName.setTextColor(getResources().getColor(R.color.black_one_txt));
                states.put(position, false);
                rdBtn.setBackgroundResource(android.R.color.transparent);
            }
            holder.rdBtn.setChecked(flag);
            return convertView;
        }
    }
    /**
     * Views of one row, kept as the row's tag so that reused rows skip findViewById.
     */
    class ViewHolder{
        TextView schoolName;
        RelativeLayout schoolInfo;
        RadioButton rdBtn;
    }
}
