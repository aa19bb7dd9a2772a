/*
 * Runs the student's main screen: three tabs (messages, relax, personal) whose TabHost and
 * ViewPager are kept in step by TabsAdapter, with the middle tab shown first. On create it checks
 * for an update once per process, starts the application's shared location client and registers a
 * receiver that passes download-complete broadcasts to installNewApk. Bus events drive two things:
 * a recount of unread messages into a badge on the first tab's indicator, and a title change when
 * the event message equals one of the tab tags.
 */
package com.ixdetro.student.activity.start;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdetro.R;
import com.baidu.location.LocationClient;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.util.ConfigPhone;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.widget.BadgeView;
import com.ixdetro.student.fragment.PersonalFragment;
import com.ixdetro.student.fragment.PleasureClassFragment;
import com.ixdetro.teacher.adapter.TabsAdapter;
import com.ixdetro.teacher.ui.fragment.MessageNotificationFragment;

import java.util.List;

public class StudentMainActivity extends ToolBarActivity {

    /**
     * The tab tags are also compared, ignoring case, with BusEvent messages in onEventMainThread
     * to choose the title, so renaming one changes which event matches it.
     */
    private static final String TAG_MESSAGE = "tag_message";
    private static final String TAG_TEACH_RELAX = "tag_teach_releax";
    private static final String TAG_ME = "tag_me";
    /**
     * Indexed by tab position 0 to 2 in parallel with titles; getTabView reads both arrays with
     * the same index.
     */
    private static final int[] ICO_RES = new int[] { R.drawable.tab_message_selector,
            R.drawable.tab_teach_releax_selector, R.drawable.tab_personal_selector };

    TabHost mTabHost;

    ViewPager mViewPager;

    TabsAdapter mTabsAdapter;

    int[] titles = new int[] { R.string.my_discipuse, R.string.teach_relax, R.string.me };

    /**
     * Static, so it keeps its value across activity instances in the same process; the first
     * onCreate clears it, and checkUpdate runs again only if something sets it back to true.
     */
    public static boolean isForceUpdate = true;
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_main);
        InitTextView();
        setTopBar(R.string.teach_relax);
        setBackVisible(false);
        ConfigPhone.init(this);
        if (isForceUpdate) {
            isForceUpdate = false;
            checkUpdate();
        }
        // 地图定位
        mLocationClient = MyApplication.newInstance().mLocationClient;

        mLocationClient.start();
        mLocationClient.requestLocation();
        MyApplication.newInstance().isShowInvalidateDialog = true;
        // Only broadcasters that hold the download-complete permission can deliver to this
        // receiver.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the exception is printed
        // rather than allowed to break onDestroy.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in InitTextView. setMessageCount relies on it, so InitTextView must run before any
     * count arrives.
     */
    BadgeView badgeView;

    public void InitTextView() {
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mTabHost.setup();
        mTabHost.getTabWidget().setDividerDrawable(null);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        // The order of addTab calls sets pager positions 0, 1 and 2, which must match the index
        // passed to getTabView for icons and titles.
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(TAG_MESSAGE).setIndicator(getTabView(0)),
                MessageNotificationFragment.class, null);

        mTabsAdapter.addTab(
                mTabHost.newTabSpec(TAG_TEACH_RELAX).setIndicator(getTabView(1)),
                PleasureClassFragment.class, null);

        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_ME).setIndicator(getTabView(2)),
                PersonalFragment.class, null);
        // Position 1 is the relax tab, matching the title set in onCreate.
        mViewPager.setCurrentItem(1);
        badgeView = new BadgeView(this);
        badgeView.setHideOnNull(true);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 2, 20, 0);
    }

    /**
     * Captured as a side effect of getTabView(0), so the badge always attaches to the messages tab
     * indicator.
     */
    View targetView;

    private View getTabView(int i) {
        View view = View.inflate(StudentMainActivity.this, R.layout.view_tab_content, null);
        if (i == 0) {
            targetView = view;
        }
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setBackgroundDrawable(getResources().getDrawable(ICO_RES[i]));
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(titles[i]);
        return view;
    }

    public void setMessageCount(int count) {
        // A count of zero detaches the badge by targeting null. Any other value, including a
        // negative one, attaches it to the first tab.
        if (count != 0) {
            badgeView.setTargetView(targetView);
            badgeView.setBadgeCount(count);
        } else {
            badgeView.setTargetView(null);
        }
    }

    /**
     * 消息接收
     */
    public void onEventMainThread(BusEvent event) {
        String type = event.getMsg();
        if (EventConstant.GET_MESSAGE_NEW_COUNT.equals(type)) {
            int count = 0;
            // Sums new_number over every stored message; counts 2, 0 and 3 give a badge of 5, and
            // an empty list gives 0, which removes the badge.
            List<MyMessageBean> messages = MyApplication.newInstance().workMsgDao.getMessages();
            for (MyMessageBean m : messages) {
                count += m.getNew_number();
            }
            setMessageCount(count);
        }
        /* 切换tab时更新标题 */
        if (TAG_ME.equalsIgnoreCase(type)) {
            setTopBar(R.string.center);
        } else if (TAG_MESSAGE.equalsIgnoreCase(type)) {
            setTopBar(R.string.message1);
        } else if (TAG_TEACH_RELAX.equalsIgnoreCase(type)) {
            setTopBar(R.string.teach_relax);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ExitApp runs after super.onBackPressed has already finished this activity.
        MyApplication.newInstance().ExitApp();
    }

    @Override
    protected void onStop() {
        // The shared location client is stopped before the superclass stop handling runs.
        mLocationClient.stop();
        super.onStop();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The download id defaults to 0 and is only logged; installNewApk is given the whole
            // intent.
            long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            LogUtil.v("tag", refernece + "");

            installNewApk(intent);
        }
    };
}
