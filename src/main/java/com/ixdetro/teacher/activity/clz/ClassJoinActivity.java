/*
 * Hosts the class-joining flow as fragments swapped in R.id.container, in the order search, then
 * result, then apply. onCreate starts with ClassSearchFragment. Each ClassSearchEvent passed to
 * onEvent moves the flow one step, using the event's message to name the step just finished and
 * its data as the ClassDetail for the next fragment. Every step after the first replaces the
 * container and is pushed on the back stack, so Back returns to the previous step.
 */
package com.ixdetro.teacher.activity.clz;

import android.os.Bundle;
import android.view.Menu;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.ui.fragment.ApplyForClassFragment;
import com.ixdetro.teacher.ui.fragment.ClassSearchFragment;
import com.ixdetro.teacher.ui.fragment.ClassSearchResultFragment;

/**
 * 班级：绑定班级父容器
 * <p/>
 * 启动绑定班级Fragment
 */
public class ClassJoinActivity extends ToolBarActivity {

    //搜索
    public final static String TAG_CLZ_SEARCH = "tag_clz_search";

    //搜索结果显示
    public final static String TAG_CLZ_RESULT = "tag_clz_result";

    //申请入班
    public final static String TAG_CLZ_APPLY = "tag_clz_apply";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clz_join);
        setTopBar(R.string.clz_join);

        // 启动输入班级Code
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ClassSearchFragment.newInstance(), TAG_CLZ_SEARCH)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clz_join, menu);
        return true;
    }

    /**
     * 统一处理消息回调
     */
    public void onEvent(ClassSearchEvent event) {
        String msg = event.getMsg();
        // The data is cast to ClassDetail without a check, so a sender must pass a ClassDetail or
        // null or the cast throws.
        ClassDetail clz = (ClassDetail) event.getData();
        // Tags are compared ignoring case, and a message that matches neither tag changes nothing.
        if (TAG_CLZ_SEARCH.equalsIgnoreCase(msg)) {//查班
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ClassSearchResultFragment.newInstance(clz), TAG_CLZ_RESULT)
                    .addToBackStack(null).commit();

        } else if (TAG_CLZ_RESULT.equalsIgnoreCase(msg)) {//查班成功，启动加入
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ApplyForClassFragment.newInstance(clz), TAG_CLZ_APPLY)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * 绑定班级流程的统一消息类型，便于统一处理
     */
    public static class ClassSearchEvent extends BusEvent {
        /**
         * msg carries the step tag and data carries the ClassDetail, both handed on to BusEvent.
         */
        public ClassSearchEvent(String msg, Object data) {
            super(msg, data);
        }
    }
}
