/*
 * Drives the parent-binding flow from start to finish against the local school server. It signs in
 * as zhangxiaoyu, opens the 系统消息 row of the home list, accepts the single binding request and then
 * submits the bind page's form. The class hooks start the server once, settle after each test and
 * stop it after the class. The last assertion reads the server's user records, so the binding is
 * checked on the server and not only in the UI.
 */
package com.ixdetro.student.activity.clsinfo;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.SystemMessageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindParentActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    @Test
    public void acceptingTheParentsRequestBindsTheParent() throws Exception {
        final Activity home = AppRunner.signIn("zhangxiaoyu");
        final ListView rows = (ListView) home.findViewById(android.R.id.list);
        // The home list is scanned only once its adapter holds exactly three rows; scanning
        // earlier could miss the 系统消息 row.
        AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Each row view is built from the adapter and searched for the text 系统消息; every
            // matching row of the three is clicked.
            if (AppRunner.find(row, "系统消息") != null) rows.performItemClick(row, i, i);
        }
        final Activity messages = AppRunner.next();
        assertEquals(SystemMessageActivity.class, messages.getClass());
        final ListView list = (ListView) messages.findViewById(R.id.listView);
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The first message row is built directly from the adapter, so the accept button can be
        // checked without the list laying it out.
        TextView accept = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_msg_agree);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals("同意绑定", accept.getText().toString());
        accept.performClick();

        Activity bind = AppRunner.next();
        assertEquals(BindParentActivity.class, bind.getClass());
        assertEquals("5e1a00000000000000000207", bind.getIntent().getStringExtra("_id"));
        // The page's form posts to the page itself; its button 同意绑定 sends no fields.
        String page = shadowOf((WebView) bind.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(AppRunner.fetch(page, "").contains("已同意"));
        // The binding counts as done when zhangjun's parent field on the server equals
        // zhangxiaoyu's uid written as a string.
        assertEquals("" + AppRunner.user("zhangxiaoyu").uid, AppRunner.user("zhangjun").parent);
    }
}
