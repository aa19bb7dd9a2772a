/*
 * Shows one resource set: its title, download count, update date and favorite state, two tabbed
 * fragments, and buttons to favorite or download it. onCreate requests the details, and
 * handleHttpMessage parses the reply, fills the header via initValue, broadcasts the detail on
 * EventBus, then requests a download URL for every item. Downloading works only after that second
 * reply stores downloadurl. startDownload then queues the file with the system DownloadManager and
 * records it in taskDao, and a recorded task makes downBtn unzip the file and open the downloads
 * screen.
 */
package com.ixdetro.teacher.activity.resources;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.bean.ResourceFavorite;
import com.ixdetro.base.bean.ResourceSetDetail;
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
import com.ixdetro.teacher.ui.fragment.ResSetContentFragment;
import com.ixdetro.teacher.ui.fragment.ResSetIntroFragment;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ResourceSetDetailActivity extends ToolBarActivity {
    @Bind(R.id.tv_down_num)
    TextView mTvDownNum;
    @Bind(R.id.tv_update_time)
    TextView mTvUpdateTime;
    @Bind(R.id.tv_subject)
    TextView mTvSubject;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.vp_tab_content)
    ViewPager mVpTabContent;
    @Bind(R.id.btn_favorites)
    View mFavoriteBtn;
    @Bind(R.id.btn_download)
    View mDownloadBtn;
    @Bind(R.id.down_btn)
    TextView downBtn;
    @Bind(R.id.collect_status)
    TextView collectStatus;
    /**
     * Null until the detail reply is parsed; initValue and the favorite toggle skip their view
     * updates while it is null.
     */
    ResourceSetDetail mResourceSetDetail;
    /**
     * Empty until the download-URL reply arrives; onClickDownload treats empty as not allowed to
     * download, so a tap before that reply also shows the refusal dialog.
     */
    private String downloadurl = "";
    /**
     * Resource set id from the intent, -1 when absent. It is also the key for taskDao lookups and
     * the itemid sent with favorite requests.
     */
    long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_set_detail);
        setTopBar(R.string.title_res_set_detail_center);
        id = getIntent().getLongExtra("id", -1);
        initViews();
        initEvents();

        RequestParams requestParams = new RequestParams();
        requestParams.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        requestParams.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        // Without an id extra the request is sent with no id parameter.
        if (id != -1) {
            requestParams.put("id", id);
        }
        // The reply comes back through handleHttpMessage under GET_RESOURCE_DETAIL.
        netHelper.getRequest(requestParams, NetConstant.getResourceSetDetails, NetConstant.GET_RESOURCE_DETAIL);
    }

    private void initEvents() {

    }

    private void initViews() {
        mVpTabContent.setAdapter(new TabContentAdapter(this, getSupportFragmentManager(), 2));
        mTabLayout.setupWithViewPager(mVpTabContent);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager creates one tab per adapter page, so the labels are set only when
        // both pages exist.
        if (mTabLayout.getTabCount() == 2) {
            mTabLayout.getTabAt(0).setText("简介");
            mTabLayout.getTabAt(1).setText("内容详情");
        }

        // This check runs once while the screen is built, so a download started later on this
        // screen does not change downBtn.
        final TaskModel taskModelByItemId = MyApplication.newInstance().taskDao.getTaskModelByItemId(id);

        if (taskModelByItemId != null) {

            Drawable drawableL = getResources().getDrawable(R.mipmap.download);
            downBtn.setCompoundDrawablesWithIntrinsicBounds(drawableL, null, null, null);
            downBtn.setText("查看");
            downBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The stored download id maps back to the file saved by DownloadManager.
                        // Any exception along the way is printed, and then nothing opens.
                        Uri uri = dowanloadmanager.getUriForDownloadedFile(taskModelByItemId.getDownloadId());
                        String path = Helper.getPath(getApplicationContext(), uri);
                        // Each download unzips into its own folder named after its download id,
                        // e.g. id 42 gives download/42/ under the SD-card path, and that folder is
                        // passed on as directory.
                        String targetPath = PathManager.getSdCardCnjyPath() + "download/" + taskModelByItemId.getDownloadId() + "/";
                        ZipUtil.unZipFiles(path, targetPath);
                        Bundle bundle = new Bundle();
                        bundle.putString("directory", targetPath);

                        ResourceSetDetailActivity.this.openActivity(MyDownloadsActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {


        try {
            // Either request's error shows errmsg in a toast. A nonzero errcode counts as a
            // failure even when isSuccess is true.
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (isSuccess) {
                if (errcode == 0) {
                    if (NetConstant.GET_RESOURCE_DETAIL == requestCode) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = baseBean.getJsonObject();
                        // Only the data object is mapped. If the data key is missing, the
                        // exception is caught below and the screen stays unfilled.
                        mResourceSetDetail = gson.fromJson(jsonObject.getJSONObject("data").toString(), ResourceSetDetail.class);
                        initValue();
                        BusEvent busEvent = new BusEvent(EventConstant.GET_RESOURCE_DETAIL, mResourceSetDetail);
                        // Posted on the default EventBus with the parsed detail for any
                        // subscriber.
                        EventBus.getDefault().post(busEvent);

                        RequestParams requestParams = new RequestParams();
                        // One itemids[] entry is added per detail, e.g. three details give three
                        // repeated itemids[] values. This request is sent only here, after
                        // mResourceSetDetail is assigned, so downloadurl is never set before it.
                        for (ResourceSetDetail.DetailsBean detailsBean : mResourceSetDetail.getDetails()) {
                            requestParams.add("itemids[]", detailsBean.getItemid());
                        }
                        netHelper.getRequest(requestParams, NetConstant.getReourceDownloadUrl, NetConstant.GET_RESOURCE_DOWNLOAD_URL);

                    } else if (NetConstant.GET_RESOURCE_DOWNLOAD_URL == requestCode) {
                        JSONObject jsonObject = baseBean.getJsonObject();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if the key is missing; in that case downloadurl stays
                        // empty.
                        downloadurl = data.getString("downloadurl");

                    }
                } else {
                    ToastUtil.showToast(this, errmsg);
                }
            } else {
                ToastUtil.showToast(this, errmsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_download)
    void onClickDownload() {
        // Empty covers both a reply that has not arrived yet and a reply with no URL. Both cases
        // show the same dialog, and its two buttons only dismiss it.
        if (TextUtils.isEmpty(downloadurl)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("您不是校网通用户，暂时无法下载资源。");

            builder.setTitle("非常抱歉!");

            builder.setPositiveButton(R.string.alertdialog_btn_ok,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(R.string.alertdialog_btn_cancel,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            // Downloads need external storage that is both present and writable.
            if (StorageUtil.isSDCardPresent() && StorageUtil.isSdCardWrittenable()) {
                startDownload(downloadurl);
            } else {
                ToastUtil.showToast(this,"对不起，您的设备不支持下载文件到SD卡");
            }
        }
    }

    /**
     * Queues at most one download per set id: if taskDao already has a task for id, it only shows
     * a toast. Otherwise it saves the system download id with the title, URL and package type,
     * marked pending, so initViews finds it on the next visit. mResourceSetDetail is non-null here
     * because downloadurl is set only after it.
     */
    private void startDownload(String download_url) {
        Uri resource = Uri.parse(download_url);
        TaskModel taskModelByItemId = MyApplication.newInstance().taskDao.getTaskModelByItemId(id);
        if (taskModelByItemId != null) {
            ToastUtil.showToast(getApplicationContext(), R.string.sorry_has_downloaded);
        } else {
            DownloadManager.Request request = new DownloadManager.Request(resource)
                    .setVisibleInDownloadsUi(true);

            long downloadId = dowanloadmanager.enqueue(request);
            TaskModel task = new TaskModel();
            task.setName(mResourceSetDetail.getTitle());
            task.setDownloadId(downloadId);
            task.setItemid(id);
            task.setUrl(download_url);
            task.setType(ResourceBean.TYPE_PACKAGE);
            task.setDownloadStatus(DownloadManager.STATUS_PENDING);
            MyApplication.newInstance().taskDao.add(task);
        }
    }

    @OnClick(R.id.btn_favorites)
    void onClickAddFavorite() {
        // Flips the favorite state locally and redraws it at once, without waiting for the server.
        // An empty ResourceFavorite is enough to mark the set as favorited.
        if (mResourceSetDetail != null) {
            if (mResourceSetDetail.getFavorite() == null) {
                mResourceSetDetail.setFavorite(new ResourceFavorite());
                initValue();
            } else {
                mResourceSetDetail.setFavorite(null);
                initValue();
            }
        }
        // The request is sent even when the detail has not loaded, with id as the itemid.
        Map<String, Object> params = new HashMap<>();
        params.put("xd", MyApplication.newInstance().getUserInfo().getXd());
        params.put("chid", MyApplication.newInstance().getUserInfo().getChid());
        params.put("itemid", id);
        netHelper.postRequest(params, NetConstant.addFarvoriteResource, NetConstant.ADD_FAVORITE_RESOURCE_LIST);
    }

    /**
     * Copies the parsed detail into the header views; it is called after parsing and after each
     * favorite toggle.
     */
    private void initValue() {

        if (mResourceSetDetail != null) {
            mTvSubject.setText(mResourceSetDetail.getTitle());
            // The count goes through %s, so it is printed as whatever value getDowncount returns.
            mTvDownNum.setText(String.format("下载量：%s次", mResourceSetDetail.getDowncount()));
            Calendar calendar = Calendar.getInstance();
            // update time is delivered in seconds
            calendar.setTimeInMillis(mResourceSetDetail.getUpdatetime() * 1000L);
            // The date is formatted with the default locale and time zone, to the day only.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            mTvUpdateTime.setText(String.format("更新時間：%s", simpleDateFormat.format(calendar.getTime())));
            // When there is no favorite object, collect2 is drawn; any favorite object draws
            // collect1.
            if (mResourceSetDetail.getFavorite() == null) {
                Drawable drawableL = getResources().getDrawable(R.mipmap.collect2);
                collectStatus.setCompoundDrawablesWithIntrinsicBounds(drawableL, null, null, null);
            } else {
                Drawable drawableL = getResources().getDrawable(R.mipmap.collect1);
                collectStatus.setCompoundDrawablesWithIntrinsicBounds(drawableL, null, null, null);

            }
        }
    }

    /**
     * Builds the tab pages on demand; the page count is fixed by the constructor, and the activity
     * passes 2.
     */
    public static class TabContentAdapter extends FragmentPagerAdapter {

        Context context;
        int count;

        public TabContentAdapter(Context context, FragmentManager fm, int count) {
            super(fm);
            this.context = context;
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the intro fragment and position 1 the content fragment. Any other
            // position gets null, so count must not exceed 2.
            if (position == 0) {
                return ResSetIntroFragment.newInstance();
            } else if (position == 1) {
                return ResSetContentFragment.newInstance();
            }
            return null;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
