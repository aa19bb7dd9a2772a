/*
 * Hosts three exercise-list pages behind a tab strip and closes itself when a subject is created
 * elsewhere. onCreate sets the layout and title, then InitViewPager attaches the adapter to the
 * pager and the strip, and setTabsValue styles the strip, so styling happens only once the strip
 * has a pager. The event hook finishes the activity on a create-subject-success message.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.teacher.R;

public class TeacherExerciseActivity extends ToolBarActivity {
    PagerSlidingTabStrip tabs;
    public ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exercise);
        setTopBar(R.string.exercise_list);
        InitViewPager();
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        // Only that message closes the screen; other events get just the base handling already
        // done above.
        if(event.getMsg()==EventConstant.CREATE_SUBJECT_SUCCESS){
            this.finish();
        }
    }

    public void InitViewPager(){
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOffscreenPageLimit(0);
        // The adapter must be set before tabs.setViewPager, because the strip reads its tab titles
        // from the pager's adapter.
        mPager.setAdapter(new myPagerAdapter(this,super.getSupportFragmentManager()));
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabs.setViewPager(mPager);
        setTabsValue();
    }

    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(R.color.blue_button));
        // dm converts each size to pixels: a 1 dp underline, a 4 dp indicator and 16 sp text, each
        // truncated to whole pixels.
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

    static class myPagerAdapter extends FragmentPagerAdapter {
        final TeacherExerciseActivity activity;
        public myPagerAdapter(TeacherExerciseActivity r, FragmentManager fm) {
            //把传递来的activity给它
            super(fm);
            activity = r;
        }
        String[] title = new String[] { "同步练习", "知识点", "名卷"};
        /**
         * Each field keeps the last fragment made for its page; getItem builds a fresh one
         * whenever the pager asks for that position.
         */
        Fragment chapterFragment;
        Fragment pointFragment;
        Fragment paperFragment;
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    chapterFragment = new ChapterExerciseFragment();
                    fragment = chapterFragment;
                    break;
                case 1:
                    pointFragment = new PointerExerciseFragment();
                    fragment = pointFragment;
                    break;
                case 2:
                    paperFragment = new PaperExerciseFragment();
                    fragment = paperFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three titles give three pages, matching cases 0 to 2 in getItem.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }
}
