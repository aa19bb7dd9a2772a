/*
 * Shows one resource, chosen by the itemid extra, with its details, an optional second tab, a
 * favorite toggle and a download button. onCreate picks one or two tabs from typeidroot, builds
 * the pager in initViews, and calls getData to request the details. handleHttpMessage receives
 * that reply, fills the views through initValue, and requests the download URL. The URL lands in
 * downloadurl, which onClickDownload checks before startDownload queues the file with the system
 * DownloadManager and records a TaskModel. typeidroot is static so the pager's fragments can read
 * it without a reference to the activity.
 */
package com.ixdetro.teacher.activity.resources;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ResourceDetailBean;
import com.ixdetro.base.bean.ResourceFavorite;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.Helper;
import com.ixdetro.base.util.PathManager;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ZipUtil;
import com.ixdetro.base.util.download.StorageUtil;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.me.MyDownloadsActivity;
import com.ixdetro.teacher.ui.fragment.ResourceContentDetailFragment;
import com.ixdetro.teacher.ui.fragment.ResourceIntroFragment;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**打包下载
 * 
 * */
public class ResourcePakageDetailActivity extends ToolBarActivity {
    /**
     * Shared across every instance of this screen. The latest onCreate overwrites it, and
     * TabContentAdapter reads it when it builds a fragment.
     */
    static int typeidroot;
    @Bind(R.id.tv_subject)               TextView       mTvSubject;             //课件标题
    @Bind(R.id.tv_titlebrief)            TextView       mTvTitleBrief;          //课件标题
    @Bind(R.id.tv_downnum)               TextView       mTvDownNum;             //下载量
    @Bind(R.id.tv_author)                TextView       mTvAuthor;              //上传人
    @Bind(R.id.tv_softsize)              TextView       mTvFileSize;            //文件大小
    @Bind(R.id.tv_dateline)              TextView       mTvUpdateTime;          //课件更新时间
    @Bind(R.id.tl_tab)                   TabLayout      mTabLayout;             //TabLayout
    @Bind(R.id.vp_tabcontent)            ViewPager      mVpTabContent;          //TabContent

    @Bind(R.id.ll_favorite)              View           mFavoriteBtn;           //收藏按钮
    @Bind(R.id.ll_download)              View           mDownloadBtn;           //下载按钮
    @Bind(R.id.down_Btn)                 TextView       downBtn;
    
    @Bind(R.id.collectStatus)                 TextView      collectStatus;           
    
    /**
     * Set in onCreate before initViews runs, because the adapter's page count comes from it.
     */
    int mTabCount     = 0;    //tab条目的数量    
    private long itemid;
    ResourceDetailBean mDetailBean;
    /**
     * Default and marker value for typeidroot. Only this value gives the screen its second
     * "content detail" tab.
     */
    static final int PACKAGE = 11;
    String beanJson;
    /**
     * Stays empty until the download-URL reply is handled. Until then, a download tap shows the
     * "cannot download" dialog.
     */
    private String downloadurl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_detail);
        String title = getString(R.string.title_activity_resources);
        setTopBar(title);
        Intent intent = getIntent();
        // A missing extra gives item 0, and a missing type gives PACKAGE. With no extras at all,
        // the screen therefore shows two tabs.
        itemid  = intent.getLongExtra("itemid", 0);
        typeidroot  = intent.getIntExtra("typeidroot",PACKAGE);
        if(typeidroot==PACKAGE){
            //打包下载的
            mTabCount=2;
        }else{
            //其他下载的
            mTabCount=1;
        }
        // Order matters: initViews needs mTabCount, and getData's reply expects the views to be
        // bound already.
        initViews();
        initEvents();
        getData();
    }

    /**
     * Requests the resource detail using the user's stored xd and chid plus this item's id. The
     * reply comes back through handleHttpMessage with code GET_RESOURCE_DETAIL.
     */
    public void getData(){
        RequestParams params = new RequestParams();
        params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        params.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        params.put("itemid", itemid);
        netHelper.getRequest(params, NetConstant.getResourceDetail, NetConstant.GET_RESOURCE_DETAIL);
    }


    private void initEvents() {

    }

    /**
     * Builds the pager and tabs, then switches the download button to "view" mode when this item
     * already has a download task recorded.
     */
    private void initViews() {
        //add a adapter for viewpager
        mVpTabContent.setAdapter(new TabContentAdapter(this, getSupportFragmentManager(), mTabCount));
        // setupWithViewPager creates one tab per adapter page, so the tab count checked below
        // equals mTabCount.
        mTabLayout.setupWithViewPager(mVpTabContent);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // With two tabs, they are labelled "intro" and "content detail" and the brief title is
        // hidden. With one tab, the tab bar is hidden and the brief title shows instead.
        if (mTabLayout.getTabCount() == 2) {
            mTabLayout.getTabAt(0).setText("简介");
            mTabLayout.getTabAt(1).setText("内容详情");
            mTabLayout.setVisibility(View.VISIBLE);
            mTvTitleBrief.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mTvTitleBrief.setVisibility(View.VISIBLE);

        }
        //设置显示状态
        final TaskModel taskModelByItemId = MyApplication.newInstance().taskDao.getTaskModelByItemId(itemid);
        // A recorded task means a download was queued earlier. The button then reads "查看" and
        // opens the unpacked files rather than starting a new download.
        if(taskModelByItemId!=null){
            Drawable img = getResources().getDrawable(R.mipmap.btn_yidownlaod);
            downBtn.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
            downBtn.setText("查看");
            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Resolves the finished file through DownloadManager by the stored
                        // download id. Any failure along the way, such as a download that has not
                        // finished, is caught and only printed.
                        Uri downloadedFile = dowanloadmanager.getUriForDownloadedFile(taskModelByItemId.getDownloadId());
                        String downPath = Helper.getPath(getApplicationContext(), downloadedFile);
                        // Each download unpacks into its own folder named after its download id.
                        // For id 42, that is "download/42/" under the SD card path.
                        String dir = PathManager.getSdCardCnjyPath() + "download/" + taskModelByItemId.getDownloadId() + "/";
                        ZipUtil.unZipFiles(downPath, dir);
                        Bundle bundle = new Bundle();
                        bundle.putString("directory",dir);
                        openActivity(MyDownloadsActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Dispatches network replies by request code. A successful reply with errcode 0 runs the
     * matching branch, a non-zero errcode shows errmsg as a toast, and an unsuccessful reply is
     * ignored. Exceptions, including JSON parse errors, are printed and otherwise dropped.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int code = baseBean.getRequestCode();
            int errorCode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (errorCode == 0) {
                    if (NetConstant.GET_RESOURCE_DETAIL == code) {
                        // The detail arrives under "data". It is parsed with Gson, shown, and only
                        // then used to request the download URL. This means mDetailBean is set
                        // whenever downloadurl can be non-empty.
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        mDetailBean = new Gson().fromJson(jsonObject.toString(),ResourceDetailBean.class);
                        initValue(mDetailBean);
                        RequestParams params = new RequestParams();
                        params.put("itemids",mDetailBean.getItemid());
                        netHelper.getRequest(params, NetConstant.getReourceDownloadUrl,NetConstant.GET_RESOURCE_DOWNLOAD_URL);
                    } else if (NetConstant.ADD_FAVORITE_RESOURCE_LIST == code) {

                    }else if(NetConstant.GET_RESOURCE_DOWNLOAD_URL==code){
                        // The favorite reply branch does nothing, so the local toggle made in
                        // onClickAddFavorite stays as it is whatever the server answers.
                        downloadurl = baseBean.getJsonObject().getJSONObject("data").getString("downloadurl");
                    }
                } else {
                    ToastUtil.showToast(this, errmsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the bean, picks the favorite icon, and posts the bean on the default
     * EventBus so listening fragments can show it. A null bean changes nothing.
     */
    private void initValue(ResourceDetailBean bean) {
        if(bean != null){
            mTvSubject.setText(bean.getSubject());
            mTvDownNum.setText(String.format("下载量：%s次", bean.getDownnum()));
            mTvAuthor.setText(String.format("作者：%s", bean.getUsername()));

            // softsize is a byte count converted to megabytes. For example, "5242880" gives
            // 5242880 / 1048576 = 5.00, shown as "5.00MB". A value that is not numeric throws, and
            // handleHttpMessage prints that exception.
            double fileSize = Double.valueOf(bean.getSoftsize())/(1024*1024);
            mTvFileSize.setText(String.format("文件大小：%.2fMB", fileSize));
            Calendar calendar = Calendar.getInstance();
            // dateline is in seconds. The 1000L factor turns it into milliseconds using long
            // arithmetic, so large values do not overflow int.
            calendar.setTimeInMillis(bean.getDateline() * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            mTvUpdateTime.setText(String.format("更新時間：%s", format.format(calendar.getTime())));
            // A null favorite object means the resource is not a favorite. Each state gets its own
            // drawable on collectStatus.
            if(bean.getFavorite() == null){
                Drawable img = getResources().getDrawable(R.mipmap.icon_xin_65);
                collectStatus.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
            }else{
                Drawable img = getResources().getDrawable(R.mipmap.icon_xin_64);
                collectStatus.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
            }

            BusEvent event = new BusEvent<ResourceDetailBean>(EventConstant.GET_RESOURCE_DETAIL, bean);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Toggles the favorite state locally and redraws right away, then sends the favorite request.
     * The request is sent even when the details have not arrived yet.
     */
    @OnClick(R.id.ll_favorite)
    void onClickAddFavorite(){
        // Favorite state is held only as null or non-null on the bean. A fresh ResourceFavorite
        // marks the item as favorited.
        if(mDetailBean != null){
            if(mDetailBean.getFavorite() == null){
                mDetailBean.setFavorite(new ResourceFavorite());
                initValue(mDetailBean);
            }else{
                mDetailBean.setFavorite(null);
                initValue(mDetailBean);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        params.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        params.put("itemid", itemid);
        netHelper.postRequest(params,NetConstant.addFarvoriteResource,NetConstant.ADD_FAVORITE_RESOURCE_LIST);
    }

    /**
     * Shows an explanatory dialog while no download URL is known. Otherwise it downloads only when
     * the SD card is present and writable.
     */
    @OnClick(R.id.ll_download)
    void onClickDownload() {
        if(TextUtils.isEmpty(downloadurl)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(ResourcePakageDetailActivity.this);
            builder.setMessage("您不是校网通用户，暂时无法下载资源。");
            builder.setTitle("非常抱歉!");
            builder.setPositiveButton(R.string.btn_ok, new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else{
            if(StorageUtil.isSDCardPresent()&&StorageUtil.isSdCardWrittenable()){
                startDownload(downloadurl);
            }else{
                ToastUtil.showToast(this,"对不起，您的设备不支持下载文件到SD卡");
            }
        }
    }

    /**
     * Prevents a second download of the same item by checking taskDao for an existing task first.
     * Otherwise it queues the URL with DownloadManager and stores a pending TaskModel keyed by
     * itemid.
     */
    private void startDownload(String url) {
        Uri uri = Uri.parse(url);
        TaskModel taskModel = MyApplication.newInstance().taskDao.getTaskModelByItemId(itemid);
        if(taskModel!=null){
            ToastUtil.showToast(getApplicationContext(),R.string.remind_has_downloading);
        }else{
            // enqueue returns the id that DownloadManager uses for this download. It is saved so
            // the "view" button can later find the downloaded file.
            long download = dowanloadmanager.enqueue(new DownloadManager.Request(uri).setVisibleInDownloadsUi(true));
            TaskModel model = new TaskModel();
            model.setName(mDetailBean.getSubject());
            model.setDownloadId(download);
            model.setItemid(itemid);
            model.setUrl(url);
            model.setType(typeidroot);
            // The task is saved as pending. Its name comes from mDetailBean, which is set before
            // any download URL can exist.
            model.setDownloadStatus(DownloadManager.STATUS_PENDING);
            model.setBeanJson(beanJson);
            MyApplication.newInstance().taskDao.add(model);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //TabContent Adapter
    public static class TabContentAdapter extends FragmentPagerAdapter {

        Context context;
        int count = 0;

        public TabContentAdapter(Context cx, FragmentManager fm, int count) {
            super(fm);
            context = cx;
            this.count = count;
        }

        /**
         * Position 0 is always the intro fragment and position 1 the content-detail fragment. Each
         * receives the current static typeidroot as an argument. Any other position returns null,
         * which getCount avoids because count is only ever 1 or 2 here.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                ResourceIntroFragment introFragment = ResourceIntroFragment.newInstance();
                fragment = introFragment;
                Bundle bundle = new Bundle();
                bundle.putInt("typeidroot",ResourcePakageDetailActivity.typeidroot);
                introFragment.setArguments(bundle);
            } else if (position == 1) {
                ResourceContentDetailFragment detailFragment = ResourceContentDetailFragment.newInstance();
                fragment = detailFragment;
                Bundle bundle = new Bundle();
                bundle.putInt("typeidroot",ResourcePakageDetailActivity.typeidroot);
                detailFragment.setArguments(bundle);
            }
            return fragment;
        }

        /**
         * Controls how many pages, and so how many tabs, exist: 2 for PACKAGE and 1 for every
         * other type.
         */
        @Override
        public int getCount() {
            return count;
        }
    }
}
