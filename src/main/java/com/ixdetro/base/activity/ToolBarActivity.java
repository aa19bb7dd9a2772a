/*
 * Base activity that wraps each subclass layout under a shared toolbar. setContentView hands the
 * layout id to ToolBarHelper, installs the returned toolbar as the support action bar with a back
 * arrow and a separate title TextView, then binds ButterKnife. Subclasses must call
 * setContentView(int) before setTopBar, setBackVisible or showPopupMenu, because toolbar and
 * titleView stay null until then. The options-panel hook turns on icons in the overflow menu, and
 * showPopupMenu shows a menu resource as a QuickAction list under the right-hand title.
 */
package com.ixdetro.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdetro.R;
import com.ixdetro.base.util.Out;
import com.ixdetro.base.widget.quickaction.ActionItem;
import com.ixdetro.base.widget.quickaction.QuickAction;

import java.lang.reflect.Method;

public abstract class ToolBarActivity extends BaseActivity {
    public Toolbar toolbar;
    private ToolBarHelper mToolBarHelper;
    public TextView titleView, toolbar_right_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The toolbar's own title is blanked so only the custom titleView text shows; resid must be a
     * string resource.
     */
    public void setTopBar(int resid) {
        toolbar.setTitle("");
        titleView.setText(resid);
    }

    public void setTopBar(String title) {
        toolbar.setTitle("");
        titleView.setText(title);
    }

    /**
     * Only hiding is handled here: passing true leaves the current home-as-up state as it is.
     */
    public void setBackVisible(boolean visible) {
        if (visible == false) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void setContentView(int resid) {
        // The helper builds a FrameLayout holding the inflated layout plus the toolbar. The next
        // call passes a View, so it reaches the platform overload rather than this method again.
        mToolBarHelper = new ToolBarHelper(this, resid);
        toolbar = mToolBarHelper.getToolBar();
        setContentView(mToolBarHelper.getContentView());
        titleView = (TextView) findViewById(R.id.toolbar_title);
        // Title display is turned off after the toolbar becomes the action bar, so the activity
        // label does not overlap titleView.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.bar_icon_back);//设置导航栏图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Binding comes last so that injected views resolve inside the wrapped layout.
        onCreateCustomToolBar(toolbar);
        ButterKnife.bind(this);
    }

    /**
     * Removes the toolbar's start and end content insets so custom views reach its edges; an
     * override replaces this unless it calls super.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // The exact-class check skips subclasses and other Menu types. setOptionalIconsVisible
            // is not public, so it is found by reflection and opened with setAccessible before
            // being called with true, which makes overflow items draw their icons. Any failure is
            // only logged, and the panel still opens.
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Out.print(getClass().getSimpleName() + "onMenuOpened...unable to set icons for overflow menu" + e);
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    public void showPopupMenu(int menuId) {
        QuickAction quickAction= new QuickAction(this, QuickAction.VERTICAL);
        // The PopupMenu is only used to inflate menuId into a Menu and is never shown. Each item's
        // id, title and icon are copied in order into the vertical QuickAction. Its clicks go to
        // this activity, and it is anchored to the right title view.
        PopupMenu popupMenu = new PopupMenu(this,findViewById(R.id.toolbar),Gravity.END|Gravity.BOTTOM);
        popupMenu.inflate(menuId);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            quickAction.addActionItem(new ActionItem(item.getItemId(), item
                    .getTitle().toString(), item.getIcon()));
        }
        quickAction.setOnActionItemClickListener(this);
        quickAction.show(findViewById(R.id.toolbar_right_title));
    }

    public void scaleEmptyText(TextView tv) {
        // getDrawable gives no bounds, and setCompoundDrawables draws nothing without them, so the
        // icon gets its own size.
        Drawable emptyDrawable = getResources().getDrawable(R.drawable.ic_empty);
        if (emptyDrawable != null) {
            emptyDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null, emptyDrawable, null, null);
        }
    }
}
