/*
 * Shows a tabbed homework list with a filter menu and a popup for arranging a task. onCreate sets
 * the layout, reads the class name and id from the launching intent, titles the bar and builds the
 * two-page pager, whose tab strip setTabsValue then styles. The options menu's filter item opens a
 * popup menu; a chosen action sets mfilterType, which onPrepareOptionsMenu turns into the item's
 * title the next time the menu is prepared. Clicking the arrange button, wired through the bind
 * annotations, opens a popup that is built once and then reused.
 */
package com.ixdetro.parent.activity.task;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.R;
import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.widget.quickaction.QuickAction;

/**
 * 作业列表
 */
public class TaskListActivity extends ToolBarActivity {
	/**
	 * Filled by the view binder before any click can arrive; showTaskSelectPopupWindow measures
	 * this view and anchors the popup to it.
	 */
	@Bind(R.id.btnArrangeTask)
    FrameLayout mBtnArrangeTask;

    String clsName;
	String clsId;

	/**
	 *  在线作业
	 *  任务作业
	 */
	public ViewPager mPager;
	PagerSlidingTabStrip tabs;

	@OnClick(R.id.btnArrangeTask)
    void onArrangeTask(){
        showTaskSelectPopupWindow();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coursecomposition);
		clsName = getIntent().getStringExtra("clsName");
		clsId = getIntent().getStringExtra("clsId");
		setTopBar("我的作业");
		InitViewPager();
    }

	/**
	 * Filter choice: 0 none, 1 yes, 2 time. It starts at 0, which matches the no_filter title set
	 * in onCreateOptionsMenu.
	 */
	private int mfilterType;

	public void InitViewPager() {
		mPager = (ViewPager) this.findViewById(R.id.pager);
		// The adapter is set before setViewPager, because the tab strip needs the pager to already
		// have an adapter and builds its tabs from the adapter's page titles.
		mPager.setAdapter(new MyPagerAdapter(this, getSupportFragmentManager()));
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(mPager);
		setTabsValue();
	}

	private void setTabsValue() {
		// shouldExpand spreads the two tabs evenly across the strip's width. The 1dp, 4dp and 16sp
		// sizes below are converted to pixels with the display metrics dm and truncated to int.
		tabs.setShouldExpand(true);
		tabs.setDividerColor(getResources().getColor(R.color.mainbrown));
		// 下划线高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 游标高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 显示标题的文字大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(getResources()
				.getColor(R.color.mainbrown));
		tabs.setTextColor(getResources().getColor(R.color.mainbrown));
		tabs.setUnderlineColor(getResources()
				.getColor(R.color.linecolor));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_task_list, menu);
		MenuItem item = menu.findItem(R.id.action_filter);
		item.setTitle(R.string.no_filter);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the filter item opens the popup menu, but every item, this one included, still goes
        // on to the superclass handler.
        if (itemId == R.id.action_filter) {
            showPopupMenu(R.menu.menu_filter);
        }
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		// Action ids other than the three filter ids leave mfilterType unchanged.
		switch (actionId) {
		case R.id.filter_no:
			mfilterType = 0;
			break;
		case R.id.filter_yes:
			mfilterType = 1;
			break;
		case R.id.filter_time:
			mfilterType = 2;
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_filter);
		// A value outside 0 to 2 leaves the title as it was.
		switch (mfilterType) {
		case 0:
			item.setTitle(R.string.no_filter);
			break;
		case 1:
			item.setTitle(R.string.yes_filter);
			break;
		case 2:
			item.setTitle(R.string.time_filter);
			break;
		}
		return true;
	}

    PopupWindow taskSelectPopup;
    private void showTaskSelectPopupWindow(){
        // The popup is built on first use only, and later calls reuse the same instance.
        if(taskSelectPopup == null){
            View view = View.inflate(this,R.layout.ppw_task_select,null);

            TextView tvMicroSystem = (TextView) view.findViewById(R.id.tvMicroSystem);
            TextView tvTextBook = (TextView) view.findViewById(R.id.tvTextBook);
            taskSelectPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Being focusable and outside-touchable, with a background drawable set, lets a touch
            // outside the popup or the back key dismiss it.
            taskSelectPopup.setOutsideTouchable(true);
            taskSelectPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // Measuring with UNSPECIFIED gives a measured height even before the button has been laid
        // out. With bottom gravity, the y offset lifts the popup that many pixels above the
        // window's bottom edge.
        mBtnArrangeTask.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        taskSelectPopup.showAtLocation(mBtnArrangeTask, Gravity.BOTTOM|Gravity.NO_GRAVITY,0,mBtnArrangeTask.getMeasuredHeight());
    }

    /**
     * Returns the view's screen rectangle, or null for a null view or when getLocationOnScreen
     * throws a NullPointerException. Left and top come from screen coordinates; only the bottom is
     * reduced by titleBarHeight, the gap between the content view's top and the status bar's
     * bottom. Example: a view at (20, 300) sized 100x50, with status bar 60 and content top 90,
     * gives a title bar of 30 and Rect(20, 300, 120, 320).
     */
    public Rect locateView(View view) {
        int[] loc = new int[2];
        if (view == null) return null;
        try {
            view.getLocationOnScreen(loc);
        } catch (NullPointerException e) {
            return null;
        }
        Rect outRect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;
        int surfaceTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight = surfaceTop - statusBarHeight;
        outRect = new Rect();
        outRect.left = loc[0];
        outRect.top = loc[1];
        outRect.right = outRect.left + view.getWidth();
        outRect.bottom = outRect.top + view.getHeight() - titleBarHeight;
        return outRect;
    }

    /**
     * Supplies two tab titles to the pager. getCount follows the length of the title array, so
     * positions run 0 and 1, and getPageTitle indexes the array directly.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        String[] title;

        Fragment fragment1;

        Fragment fragment2;

        final TaskListActivity activity;

        public MyPagerAdapter(TaskListActivity activity, FragmentManager fm){
            super(fm);
            this.activity = activity;
            title = new String[]{"在线作业", "任务作业"};
        }

        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        public int getCount() {
            return title.length;
        }

        public Fragment getItem(int position) {
            return null;
        }
    }
}
