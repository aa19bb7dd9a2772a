/*
 * The teacher's home screen: three tabs over a ViewPager, a badge of unread message counts on the
 * first tab, a title that follows the chosen tab, plus start-up work. InitTextView builds the tabs
 * through TabsAdapter, which posts a BusEvent with the tab tag on each change; onEventMainThread
 * matches that tag to set the title. It also recomputes the badge when a message-count event
 * arrives. onCreate runs the update check once per process through a static flag shared with
 * StudentMainActivity, starts the location client (stopped again in onStop), and registers a
 * download-complete receiver that onDestroy removes.
 */
package com.ixdetro.teacher.activity.start;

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

import com.baidu.location.LocationClient;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.util.ConfigPhone;
import com.ixdetro.base.widget.BadgeView;
import com.ixdetro.student.activity.start.StudentMainActivity;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.TabsAdapter;
import com.ixdetro.teacher.ui.fragment.MeFragment;
import com.ixdetro.teacher.ui.fragment.MessageNotificationFragment;
import com.ixdetro.teacher.ui.fragment.TeachRelaxedFragment;

import java.util.List;

/**
 * Main screen for teachers: three tabs (messages, teaching grid, me) backed by a ViewPager, with
 * a message badge on the first tab, as StudentMainActivity.
 */
public class TeacherMainActivity extends ToolBarActivity {

    /**
     * These tags name the tabs and come back as the BusEvent message when the tab changes.
     * onEventMainThread compares them without regard to case to pick the title.
     */
    private static final String TAG_MESSAGE = "tag_message";
    private static final String TAG_TEACH_RELAX = "tag_teach_releax";
    private static final String TAG_ME = "tag_me";
    /**
     * Indexed by tab position 0 to 2 in the order InitTextView adds the tabs, just like titles.
     */
    private static final int[] ICO_RES = new int[] { R.drawable.tab_message_selector,
            R.drawable.tab_teach_releax_selector, R.drawable.tab_personal_selector };

    TabHost mTabHost;

    ViewPager mViewPager;

    TabsAdapter mTabsAdapter;

    /** The middle tab's title and the fragments of the middle and last tabs; ParentMainActivity puts its own. */
    protected int homeTitle = R.string.teach_work;
    protected Class<?> homeFragment = TeachRelaxedFragment.class;
    protected Class<?> meFragment = MeFragment.class;

    /**
     * Built in InitTextView before any getTabView call, which reads it by tab index.
     */
    int[] titles;

    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the student home, which supplies the tabhost and pager ids.
        setContentView(R.layout.activity_student_main);
        // Runs before setTopBar. A subclass's homeTitle and fragment fields are assigned during
        // construction, so their values are already in place here.
        InitTextView();
        setTopBar(homeTitle);
        setBackVisible(false);
        ConfigPhone.init(this);
        // One update check per process, whichever home opens first.
        if (StudentMainActivity.isForceUpdate) {
            // The flag is cleared before checkUpdate, so a home screen opened later in the same
            // process does not check again.
            StudentMainActivity.isForceUpdate = false;
            checkUpdate();
        }
        // 地图定位（查找附近学校）
        mLocationClient = MyApplication.newInstance().mLocationClient;
        // Started here and stopped in onStop.
        mLocationClient.start();
        mLocationClient.requestLocation();
        MyApplication.newInstance().isShowInvalidateDialog = true;
        // Only broadcasters holding SEND_DOWNLOAD_COMPLETED_INTENTS reach the receiver; each
        // completed download is handed to installNewApk.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If unregistering throws, the stack trace is printed instead of failing the destroy.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once in InitTextView; setMessageCount attaches it to the first tab's view or
     * detaches it.
     */
    BadgeView badgeView;

    /**
     * Adds three tabs: messages at 0, homeFragment at 1, meFragment at 2. Calling setup() is
     * required before tabs are added to a TabHost found by id. The pager then opens on the middle
     * tab, and TabsAdapter's page listener selects the matching tab.
     */
    public void InitTextView() {
        titles = new int[] { R.string.my_discipuse, homeTitle, R.string.me };
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mTabHost.setup();
        mTabHost.getTabWidget().setDividerDrawable(null);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(TAG_MESSAGE).setIndicator(getTabView(0)),
                MessageNotificationFragment.class, null);

        mTabsAdapter.addTab(
                mTabHost.newTabSpec(TAG_TEACH_RELAX).setIndicator(getTabView(1)),
                homeFragment, null);

        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_ME).setIndicator(getTabView(2)),
                meFragment, null);
        mViewPager.setCurrentItem(1);
        badgeView = new BadgeView(this);
        badgeView.setHideOnNull(true);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 2, 20, 0);
    }

    View targetView;

    /**
     * Inflates one tab indicator from the icon and title at index i. The view for index 0 is kept
     * as targetView so the message badge can be pinned to it.
     */
    private View getTabView(int i) {
        View view = View.inflate(this, R.layout.view_tab_content, null);
        if (i == 0) {
            targetView = view;
        }
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setBackgroundDrawable(getResources().getDrawable(ICO_RES[i]));
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(titles[i]);
        return view;
    }

    /**
     * A count of 0 detaches the badge. Any other count attaches it to the first tab and shows that
     * number.
     */
    public void setMessageCount(int count) {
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
        // Sums new_number over every stored message. For example, two conversations with 3 and 4
        // new messages give a badge of 7.
        String type = event.getMsg();
        if (EventConstant.GET_MESSAGE_NEW_COUNT.equals(type)) {
            int count = 0;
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
            setTopBar(homeTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling finishes this screen, the whole application is exited.
        super.onBackPressed();
        MyApplication.newInstance().ExitApp();
    }

    @Override
    protected void onStop() {
        mLocationClient.stop();
        super.onStop();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every download-complete broadcast delivered here goes to installNewApk with its
            // intent.
            installNewApk(intent);
        }
    };
}
