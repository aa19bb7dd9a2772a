package com.ixdetro.student.activity.clsinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindParentActivityTest {

    private static SchoolServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    private static State.User user(String name) {
        for (State.User u : server.state.users) if (name.equals(u.username)) return u;
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void acceptingTheParentsRequestBindsTheParent() throws Exception {
        final Activity home = AppRunner.signIn("zhangxiaoyu");
        final ListView rows = (ListView) home.findViewById(android.R.id.list);
        AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, "系统消息")) rows.performItemClick(row, i, i);
        }
        final Activity messages = AppRunner.next();
        assertEquals(SystemMessageActivity.class, messages.getClass());
        final ListView list = (ListView) messages.findViewById(R.id.listView);
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView accept = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_msg_agree);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals("同意绑定", accept.getText().toString());
        accept.performClick();

        Activity bind = AppRunner.next();
        assertEquals(BindParentActivity.class, bind.getClass());
        assertEquals("5e1a00000000000000000207", bind.getIntent().getStringExtra("_id"));
        // The page's form posts to the page itself; its button 同意绑定 sends no fields.
        String page = shadowOf((WebView) bind.findViewById(R.id.webView)).getLastLoadedUrl();
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        form.getOutputStream().close();
        try (InputStream in = form.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("已同意"));
        }
        assertEquals("" + user("zhangxiaoyu").uid, user("zhangjun").parent);
    }
}
