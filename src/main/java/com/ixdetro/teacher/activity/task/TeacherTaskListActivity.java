/*
 * Lists a class's assignments in a tabbed pager and offers a button that opens the exercise
 * picker. onCreate reads the class name and id from the intent before InitViewPager builds the
 * adapter, because the first page is created with that id. The button click arrives through the
 * generated binder as onArrangeTask. A lazily built popup with two task choices, and a helper that
 * measures a view's on-screen rectangle, are also kept here.
 */
package com.ixdetro.teacher.activity.task;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.widget.quickaction.QuickAction;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.ui.fragment.TaskFragmentMe;

public class TeacherTaskListActivity extends ToolBarActivity{


    @Bind(R.id.btn_arrange_task)
    FrameLayout mBtnArrangeTask;
    /**
     * Both come from the intent extras "clsName" and "clsId" and are null if the caller leaves
     * them out.
     */
    String clsName, clsId;
    /**
     * Created on first use by showTaskSelectPopupWindow and reused afterwards.
     */
    PopupWindow taskSelectPopup;
    @OnClick(R.id.btn_arrange_task)
    void onArrangeTask(){
        openActivity(TeacherExerciseActivity.class);
    }
    PagerSlidingTabStrip tabs;
    public ViewPager mPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_task_list);
        clsName = this.getIntent().getStringExtra("clsName");
        clsId = this.getIntent().getStringExtra("clsId");
        setTopBar(R.string.task);
        InitViewPager();
    }


    public void InitViewPager(){
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyPagerAdapter(this,super.getSupportFragmentManager()));
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabs.setViewPager(mPager);
        setTabsValue();
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(R.color.blue_button));
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_button));// 设置下划线的颜色
        tabs.setTextColor(getResources().getColor(R.color.blue_button));
        tabs.setUnderlineColor(getResources()
                .getColor(R.color.action_grey));
    }

    /**
     * Overrides the base activity's quick-action callback with no action, so selections are
     * ignored on this screen.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {

    }

    private void showTaskSelectPopupWindow() {
        // The view, listeners and window are made once; later calls only show the stored popup
        // again.
        if(taskSelectPopup==null){//第一次点击，初始化taskSelectPopup
            View taskSelectView = View.inflate(this, R.layout.task_select_popup_layout, null);
            TextView online_task = (TextView) taskSelectView.findViewById(R.id.popupwindow_online_task);
            TextView assist_task = (TextView) taskSelectView.findViewById(R.id.popupwindow_assist_task);
            taskSelectPopup = new PopupWindow(taskSelectView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            // 设置非PopUpWindow区域可触摸
            taskSelectPopup.setOutsideTouchable(true);
            // The popup gets a background drawable so that outside touches, enabled just above,
            // can dismiss it.
            taskSelectPopup.setBackgroundDrawable(new BitmapDrawable());
            online_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(TaskArrangeActivity.class);
                    taskSelectPopup.dismiss();
                }
            });
            assist_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(TaskArrangeActivity.class);
                    taskSelectPopup.dismiss();
                }
            });
        }
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the button's natural height
        // even before layout. That height is the y offset that lifts the popup above the button
        // from the bottom of the window.
        mBtnArrangeTask.measure(0,0);
        taskSelectPopup.showAtLocation(mBtnArrangeTask, Gravity.BOTTOM,
                0, mBtnArrangeTask.getMeasuredHeight());
    }
    /**
     * Returns the view's screen rectangle, or null if the view is null or its location cannot be
     * read. The bottom edge is reduced by the gap between the visible frame top and the content
     * top. Example: a view at (10, 300) sized 100 by 120, with frame top 24 and content top 80,
     * gives left 10, top 300, right 110 and bottom 300 + 120 - 56 = 364.
     */
    public Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        // Offset between the visible frame top and the content area top
        Rect frame = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int frameTop = frame.top;
        int titleBarHeight = window.findViewById(android.R.id.content).getTop() - frameTop;
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight() - titleBarHeight;
        return location;
    }

    static class MyPagerAdapter extends FragmentPagerAdapter {
        final TeacherTaskListActivity activity;
        public MyPagerAdapter(TeacherTaskListActivity r, FragmentManager fm) {
            //把传递来的activity给它
            super(fm);
            activity = r;
        }
        String[] title = new String[] { "在线作业", "任务作业"};
        Fragment meFragment;
        Fragment taskFragment;
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Page 0 is built for the class id taken from the intent, so clsId must be
                    // read in onCreate before the pager is set up.
                    meFragment = TaskFragmentMe.newInstance(activity.clsId);
                    fragment = meFragment;
                    break;
                case 1:
                    taskFragment = new TaskFragmentMe();
                    fragment = taskFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Only one page is reported, so the pager and strip show just the first title and
            // getItem is asked for position 0 alone.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }
}
