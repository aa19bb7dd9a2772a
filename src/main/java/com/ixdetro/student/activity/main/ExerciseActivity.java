/*
 * Hosts the self-exercise screen: a ViewPager with three fragment pages shown through a
 * PagerSlidingTabStrip, and a title that opens a popup when tapped. onCreate builds the pager and
 * tabs first, then gives the title a down-arrow icon and the click handler. onEventMainThread
 * reacts to bus events by storing the chosen course id and retitling the page, or by rebuilding
 * the popup once courses are initialised.
 */
package com.ixdetro.student.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.ixdetro.R;
import com.astuetz.PagerSlidingTabStrip;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.student.fragment.ChapterExerciseFragment;
import com.ixdetro.student.fragment.ExerciseRecordFragment;
import com.ixdetro.student.fragment.PointerExerciseFragment;

/**
 * 练习页面
 */
public class ExerciseActivity extends ToolBarActivity {

    public ViewPager mPager;
    PagerSlidingTabStrip tabs;
    /**
     * 初始化所有控件，以及绑定事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        setTopBar(R.string.self_exercise);

        InitViewPager();

        // The arrow is 28 by 18 before AbViewUtil.scale adjusts it for the device.
        int w=AbViewUtil.scale(getApplicationContext(),28);
        int h=AbViewUtil.scale(getApplicationContext(),18);
        Drawable drawable=getResources().getDrawable(R.drawable.arrow_down);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        drawable.setBounds(0,0,w,h);
        titleView.setCompoundDrawables(null,null,drawable,null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoupwindow();
            }
        });

    }

    /**
     * 接收切换年段科目事件
     */
    public void onEventMainThread(BusEvent busEvent) {
        String msg=busEvent.getMsg();
        if (EventConstant.ChangeSubject.equals(msg)){
            // The payload is assumed to be a CourseBean; any other type throws ClassCastException
            // here.
            CourseBean courseBean= (CourseBean) busEvent.getData();
            // Stores the chosen course id as the "chid" preference.
            MyApplication.newInstance().savePreference("chid",courseBean.getChid());
            // The title joins the name found in xds for the user's xd value with the course name.
            String xdname= MyApplication.newInstance().xds.get(MyApplication.newInstance().getUserInfo().getXd());
            titleView.setText(xdname+courseBean.getChname());
        }else if(EventConstant.InitCourses.equals(msg)){
            // An InitCourses event rebuilds the popup's contents.
            initPopupWindowView();
        }
    }


    public void InitViewPager(){
        mPager= (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new myPagerAdapter(getSupportFragmentManager()));

        tabs = (PagerSlidingTabStrip)findViewById(R.id.pagerIndicator);
        tabs.setViewPager(mPager);

        // Must run after tabs is assigned, because it styles that strip.
        setTabsValue();

    }
    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线颜色
        tabs.setDividerColor(getResources().getColor(R.color.theme_color2));
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.theme_color2));
        // 设置Tab文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.theme_color2));
        // 设置Tab底部线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.default_blue));
    }

    /**
     * PagerAdapter 适配器
     */
    class myPagerAdapter extends FragmentPagerAdapter{
        /**
         * Tab titles; their count fixes getCount at three pages.
         */
        String [] title = {"章节练习","知识点","我的练习"};
        /**
         * Each holds the fragment most recently created for its position.
         */
        Fragment fragment1,fragment2,fragment3;
        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls this only when it has no fragment for that position yet,
            // so each call makes a new instance. Positions outside 0 to 2 return null, but
            // getCount never offers them.
            switch (index){
                case 0:
                    fragment1=new ChapterExerciseFragment();
                    return  fragment1;
                case 1:
                    fragment2=new PointerExerciseFragment();
                    return fragment2;
                case 2:
                    fragment3=new ExerciseRecordFragment();
                    return  fragment3;
            }
            return null;
        }
        @Override
        public int getCount() {
            return title.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }

}
