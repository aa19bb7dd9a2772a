/*
 * Builds an activity's root view: a full-size FrameLayout holding the caller's inflated layout
 * and, on top of it, the shared toolbar layout. The constructor order matters. The container must
 * exist before both children are added, and the toolbar is added after the user view so the
 * FrameLayout draws it over that view. The user view gets a top margin so its content starts below
 * the bar.
 */
package com.ixdetro.base.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdetro.R;
import com.ixdetro.base.util.ScreenUtil;

public class ToolBarHelper {

    private LayoutInflater mInflater;
    private Context mContext;
    private FrameLayout mContentView;
    /**
     * Index 0 is read as the overlay flag in initUserView; the bar height itself comes from a
     * dimension resource.
     */
    private static int[] ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    private Toolbar mToolBar;
    private View mUserView;

    public ToolBarHelper(Context context, int layoutId) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        initToolBar();
    }

    // 显示主内容的布局
    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * Removing the toolbar leaves the user view's top margin as set in initUserView.
     */
    public void hideToolBar() {
        mContentView.removeView(mToolBar);
        mContentView.requestLayout();
    }

    private void initToolBar() {

        // Inflating with mContentView as root attaches the toolbar layout as the last child, so it
        // sits above the user view. The toolbar is then found by id inside that container.
        LayoutInflater
                .from(mContext)
                .inflate(R.layout.toolbar, mContentView);
        mToolBar = (Toolbar) mContentView.findViewById(R.id.toolbar);

    }

    // 把用户定义的布局添加到contentview中
    private void initUserView(int layoutId) {
        // With no parent, the layout params on the XML root are dropped and replaced by the
        // full-size params below.
        mUserView = mInflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overly = a.getBoolean(0, false); // 获取相应ID的值，要是没在当前的theme中，则返回第二个参数的默认值
        int toolbarSize = (int) mContext.getResources().getDimension
                (R.dimen.normal_bar_height); // 获取Toolbar设定的高度
        // Example: a bar height of 168 px and a 72 px status bar give a top margin of 240 px on
        // KitKat and later, and 168 px on older releases.
        int paddingtop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                toolbarSize + ScreenUtil.getStatusBarHeight(mContext) : toolbarSize;
        //由于在4.4以下默认没有statusBar,故只需要添加Toolbar的高度即可
        a.recycle();
        params.topMargin=overly ? 0 : paddingtop;//主题中的第一个属性为true时不留顶部边距

        mContentView.addView(mUserView, params);
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
