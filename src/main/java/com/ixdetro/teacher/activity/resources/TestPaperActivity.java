/*
 * Shows a test-paper screen that reuses the resource-set layout's recycler view. It fills the list
 * through TestPaperAdapter with 16 default-constructed TeachMaterialBean items and makes no
 * network request.
 */
package com.ixdetro.teacher.activity.resources;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.TeachMaterialBean;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.TestPaperAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestPaperActivity extends ToolBarActivity {
    private RecyclerView mRecyclerView;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_set);

        setTopBar(R.string.test_paper);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<TeachMaterialBean> list = new ArrayList<TeachMaterialBean>();
        // The 16 placeholder items are built locally, so the list always has exactly 16 rows
        // whatever the server holds.
        for (int i = 0; i < 16; i++) {
            list.add(new TeachMaterialBean());
        }
        mRecyclerView.setAdapter(new TestPaperAdapter(this, list));
    }
}
