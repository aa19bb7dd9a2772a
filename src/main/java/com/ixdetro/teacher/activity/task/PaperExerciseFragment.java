/*
 * Lists exam papers page by page from the server, filtered by a province and a paper type chosen
 * in a two-column drop-down menu. onCreateView builds the list and the menu once and keeps the
 * inflated view in a field. onViewCreated, a pull from the list's end and each menu choice all
 * call getData, which sends the current filters and pageNum as a GET request. The reply arrives in
 * handleHttpMessage, which appends the parsed papers to allPaperBeans (the list the adapter shows)
 * and advances pageNum only after a full page. A menu choice resets pageNum to 1 and empties
 * allPaperBeans before fetching, so results of different filters never mix, and tapping a row
 * opens TaskPreviewActivity for that paper.
 */
package com.ixdetro.teacher.activity.task;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.adapter.PaperAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.bean.PaperBean;
import com.ixdetro.base.bean.Province;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jayfang.dropdownmenu.DropDownMenu;
import com.jayfang.dropdownmenu.OnMenuSelectedListener;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaperExerciseFragment extends BaseFragment {
    View view;
    PullToRefreshListView listView;
    NiceSpinner typeSpinner;
    NiceSpinner areaSpinner;
    ImageView emptyView;
    /**
     * Paging data from the latest reply; its total_count and per_page decide whether rows are
     * appended and whether the page advances.
     */
    PageResult pageResult;
    /**
     * One-based page that the next getData call asks for; it is raised only when a reply fills a
     * whole page.
     */
    int pageNum = 1;
    /**
     * Type codes sent to the server, index-aligned with paperTypeNames so that a menu row number
     * picks the code at the same index.
     */
    List<String> paperTypes = new ArrayList<>();
    List<String> paperTypeNames = new ArrayList<>();
    PaperAdapter adapter;
    /**
     * Filter ids; the value "0" means no filter, and getData then leaves that parameter out of the
     * request.
     */
    String province = "0";
    String papertype = "0";
    /**
     * Every paper loaded so far for the current filters; the adapter holds this same list, so
     * changes show after notifyDataSetChanged.
     */
    List<PaperBean> allPaperBeans = new ArrayList<>();
    List<Province> provinceList;
    String chid;
    private DropDownMenu mMenu;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view is returned and the setup below, listeners included, runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_paper_exercise, container, false);
            listView = (PullToRefreshListView) view.findViewById(R.id.lv_task_pager);
            // Only pulling up from the end triggers onRefresh, which loads the next page rather
            // than reloading the first one.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            adapter = new PaperAdapter(getContext(), allPaperBeans);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pull-to-refresh header shifts the positions; the adapter's item is the row's index in allPaperBeans.
                    String pid = allPaperBeans.get((Integer) parent.getAdapter().getItem(position)).getPid();
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    // The pid and the user's access token are appended as query parameters to
                    // NetConstant.papaerEdit to form the page the preview opens; pid is also
                    // passed on its own.
                    bundle.putString("url", NetConstant.papaerEdit + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
                    openActivity(TaskPreviewActivity.class, bundle);

                }
            });
            listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
                @Override
                public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    // The labels and the last-updated time are set each time a pull starts, so the
                    // time shown is the moment of that pull.
                    if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                        refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.end_down));
                        refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.end_release));
                        refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.main_loading));
                        String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + " : " + label);

                    }
                }
            });
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Fetches pageNum as it stands; handleHttpMessage has already advanced it if
                    // the previous page came back full.
                    getData();
                }
            });
            areaSpinner = (NiceSpinner) view.findViewById(R.id.nc_province_select);
            emptyView = (ImageView) view.findViewById(R.id.image_no_data);
            // Province list from the application; its order defines the menu's first column, so a
            // row index there is also an index into provinceList.
            provinceList = MyApplication.newInstance().getProvinces();

            //下拉菜单
            mMenu = (DropDownMenu) view.findViewById(R.id.ddm_paper_menu);
            mMenu.setmMenuCount(2);
            mMenu.setmShowCount(40);
            mMenu.setShowCheck(true);
            mMenu.setmMenuTitleTextSize(16);
            mMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));
            mMenu.setmMenuListTextSize(16);
            mMenu.setmMenuListTextColor(Color.BLACK);
            mMenu.setmMenuBackColor(Color.parseColor("#eeeeee"));
            mMenu.setmMenuPressedBackColor(Color.WHITE);
            mMenu.setmMenuPressedTitleTextColor(Color.BLACK);
            mMenu.setmCheckIcon(R.drawable.selected);
            mMenu.setmUpArrow(R.drawable.arrow_up);
            mMenu.setmDownArrow(R.drawable.arrow_down);
            mMenu.setShowDivider(true);
            mMenu.setmMenuListBackColor(getResources().getColor(R.color.csquare));
            mMenu.setmMenuListSelectorRes(R.color.csquare);
            mMenu.setmArrowMarginTitle(20);

            List<String> citys = new ArrayList<>();
            for (Province province : provinceList) {
                citys.add(province.getProvinceName());
            }
            areaSpinner.attachDataSource(citys);
            typeSpinner = (NiceSpinner) view.findViewById(R.id.nc_paper_type_select);
            // Builds codes 0 to 12, then 14, 15 and 16, sixteen in all to match the sixteen names
            // below. Code 13 is absent, so for example row 13 of the type column sends papertype
            // "14".
            for (int i = 0; i < 13; i++) {
                paperTypes.add(i + "");
            }
            paperTypes.add("14");
            paperTypes.add("15");
            paperTypes.add("16");
            paperTypeNames.add("全部类型");
            paperTypeNames.add("单元试卷");
            paperTypeNames.add("专题试卷");
            paperTypeNames.add("月考试卷");
            paperTypeNames.add("开学考试");
            paperTypeNames.add("期中考试");
            paperTypeNames.add("期末考试");
            paperTypeNames.add("中考模拟");
            paperTypeNames.add("中考真卷");
            paperTypeNames.add("高考模拟");
            paperTypeNames.add("高考真卷");
            paperTypeNames.add("水平会考");
            paperTypeNames.add("竞赛测试");
            paperTypeNames.add("同步测试");
            paperTypeNames.add("小升初模拟");
            paperTypeNames.add("小升初真题");
            typeSpinner.attachDataSource(paperTypeNames);

            // Column order is fixed here: column 0 lists provinces and column 1 lists paper types,
            // which onSelected relies on.
            List<String[]> items = new ArrayList();
            String[] area = new String[citys.size()];
            items.add(citys.toArray(area));
            String[] type = new String[paperTypeNames.size()];
            items.add(paperTypeNames.toArray(type));
            mMenu.setmMenuItems(items);
            mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
                @Override
                public void onSelected(View view, int RowIndex, int ColumnIndex) {
                    // Resetting the page and clearing the list before the fetch makes the reply
                    // fill an empty list instead of appending to papers of the old filter. Only
                    // the chosen column's filter changes, and the other keeps its value.
                    pageNum = 1;
                    allPaperBeans.clear();

                    if (ColumnIndex == 0) {
                        province = provinceList.get(RowIndex).getProvinceId();
                    } else if (ColumnIndex == 1) {
                        papertype = paperTypes.get(RowIndex);
                    }
                    showProgressDialog(R.string.dialog_loading);
                    getData();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    public void getData() {
        RequestParams requestParams = new RequestParams();
        // Filters at "0" are omitted rather than sent, while page, xd and chid are always sent,
        // the last two taken from the logged-in user.
        if (!"0".equals(province)) {
            requestParams.put("province", province);
        }
        if (!"0".equals(papertype)) {
            requestParams.put("papertype", papertype);
        }
        requestParams.put("page", pageNum);
        requestParams.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        requestParams.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        // The request code PAPER_INDEX comes back on the reply and is how handleHttpMessage
        // recognises it.
        netHelper.getRequest(requestParams, NetConstant.paperIndex, NetConstant.PAPER_INDEX);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        // Ends the pull animation first, so it stops even when the reply is an error or fails to
        // parse.
        listView.onRefreshComplete();
        super.handleHttpMessage(bean);

        try {
            boolean success = bean.isSuccess();
            int reqCode = bean.getRequestCode();
            int errCode = bean.getErrcode();
            String errMsg = bean.getErrmsg();
            if (success) {
                if (errCode == 0) {
                    if (NetConstant.PAPER_INDEX == reqCode) {
                        Gson gson = new Gson();
                        JSONObject pageObject = bean.getJsonObject().getJSONObject("page");
                        Type type1 = new TypeToken<PageResult>() {
                        }.getType();
                        pageResult = gson.fromJson(pageObject.toString(), type1);
                        // If every item the server reports is already loaded, nothing is appended;
                        // this stops a repeated last page from duplicating rows. For example,
                        // total_count 45 with 45 rows held returns here. An empty result goes on
                        // below, so the emptied list and the empty view are shown.
                        if (pageResult != null && allPaperBeans.size() > 0 && pageResult.getTotal_count() == allPaperBeans.size()) {
                            return;
                        }
                        JSONArray jsonArray = bean.getJsonObject().getJSONArray("data");
                        Type type = new TypeToken<ArrayList<PaperBean>>() {
                        }.getType();
                        // The data array is passed through ValidateUtil.convertToChinese as a
                        // string before Gson turns it into PaperBean objects.
                        List<PaperBean> beans = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), type);
                        allPaperBeans.addAll(beans);
                        adapter.notifyDataSetChanged();
                        if (allPaperBeans == null || allPaperBeans.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // Only a full page moves to the next one. With per_page 20, a reply of
                            // 20 rows sets pageNum from 1 to 2, while a reply of 13 leaves it at
                            // 1, so another pull asks for the same page again.
                            if(pageResult.getPer_page() == beans.size()){
                                pageNum++;
                            }
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Server-side errors show errMsg and leave the list as it was.
                    ToastUtil.showToast(getActivity(), errMsg);
                }
            } else {
                ToastUtil.showToast(getActivity(), errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as a reply without a page object or a data array, hides the
            // list and shows the empty image.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
