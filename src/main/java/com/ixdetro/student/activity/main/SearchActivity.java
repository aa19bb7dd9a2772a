/*
 * Search entry screen: it sizes a photo image and a background image through AbViewUtil.scale,
 * then routes taps to other screens. Tapping the photo opens PhotoSearchActivity, tapping the
 * search field opens TextSearchActivity, and the toolbar's history item opens
 * SearchHistoryActivity. The search field acts as a button here, and no text typed into it is read
 * by this code.
 */
package com.ixdetro.student.activity.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.widget.sortview.ClearEditText;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.search.PhotoSearchActivity;
import com.ixdetro.student.activity.search.SearchHistoryActivity;
import com.ixdetro.student.activity.search.TextSearchActivity;

/**
 * 点击图片进入图片搜索，点击搜索框进入文本搜索
 */
public class SearchActivity extends ToolBarActivity{

    ImageView photo_search;

    ClearEditText et_search_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        setTopBar(R.string.search);
        photo_search = (ImageView)findViewById(R.id.photo_search);
        ViewGroup.LayoutParams params = photo_search.getLayoutParams();
        // Width and height both use 795, so the photo stays square. The layout's own size is
        // overwritten, and the params are set back so the change is applied.
        params.width = AbViewUtil.scale(getApplicationContext(),795);
        params.height = AbViewUtil.scale(getApplicationContext(),795);
        photo_search.setLayoutParams(params);
        photo_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PhotoSearchActivity.class);
            }
        });

        // 文本搜索启动新的Activity导航
        et_search_view = (ClearEditText)findViewById(R.id.et_search_view);
        // A click on the field navigates away instead of being handled on this screen.
        et_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(TextSearchActivity.class);
            }
        });
        // 控制背景长度
        ImageView img_bg = (ImageView)findViewById(R.id.img_view);
        ViewGroup.LayoutParams params2 = img_bg.getLayoutParams();
        // Only the height is scaled (207); the width keeps whatever the layout defines.
        params2.height = AbViewUtil.scale(getApplicationContext(),207);
        img_bg.setLayoutParams(params2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_history, menu);
        // Returning true lets the inflated history menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int mMenuID = item.getItemId();
        if(mMenuID == R.id.menu_item_history){
            openActivity(SearchHistoryActivity.class);
        }
        // Returns true for every item, not only history, so each selection is reported as consumed
        // here and never reaches super.
        return true;
    }
}
