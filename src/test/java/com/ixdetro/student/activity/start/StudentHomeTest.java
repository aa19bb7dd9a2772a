/*
 * Robolectric tests of the student home after sign-in. They check the tab pager and unread badge,
 * the five grid cells and the screens they start, and the three entries of the search hub. The
 * expected unread count comes from server.state.messages rather than a fixed number. The screens a
 * tap starts are checked by the component class name of the intent that AppRunner.nextIntent
 * returns.
 */
package com.ixdetro.student.activity.start;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.student.activity.main.ExerciseActivity;
import com.ixdetro.student.activity.main.MySubjectActivity;
import com.ixdetro.student.activity.main.SearchActivity;
import com.ixdetro.student.activity.main.StudentClassActivity;
import com.ixdetro.student.activity.main.StudyConditionActivity;
import com.ixdetro.student.activity.search.PhotoSearchActivity;
import com.ixdetro.student.activity.search.SearchHistoryActivity;
import com.ixdetro.student.activity.search.TextSearchActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest {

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

    @Test
    public void homeHasThreeTabsAndTheServersUnreadCountOnTheBadge() throws Exception {
        final StudentMainActivity home = (StudentMainActivity) AppRunner.signIn("liming");
        // The pager must have 3 pages; the check below also requires it to open on index 1, the
        // middle one.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(AppRunner.texts(home).containsAll(Arrays.asList("消息", "轻松学", "我")));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        int unread = 0;
        // A message is unread for user 1002 if it is not read and its status is not 3. For
        // example, four messages to 1002, one of them read and one with status 3, give a count of
        // 2.
        for (State.Message m : server.state.messages) if (m.to == 1002 && !m.read && m.status != 3) unread++;
        final String count = String.valueOf(unread);
        // The badge is filled after the server replies, so the wait requires it to be attached to
        // a parent and to show the count. contentEquals compares the CharSequence text without
        // converting it.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.badgeView.getParent() != null && count.contentEquals(home.badgeView.getText());
            }
        });
        assertEquals(View.VISIBLE, home.badgeView.getVisibility());
    }

    @Test
    public void eachCellOfTheGridOpensItsScreen() throws Exception {
        Activity home = AppRunner.signIn("liming");
        GridView grid = (GridView) home.findViewById(R.id.gv_content);
        List<String> texts = AppRunner.texts(home);
        // labels and screens are parallel arrays: cell i must show labels[i] and start screens[i].
        String[] labels = {"搜题", "我的班级", "我的作业", "自主练习", "学情诊断"};
        Class<?>[] screens = {SearchActivity.class, StudentClassActivity.class, MySubjectActivity.class,
                ExerciseActivity.class, StudyConditionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The label doubles as the assertion message, so a failure names the missing cell.
            assertTrue(labels[i], texts.contains(labels[i]));
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), AppRunner.nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void theSearchHubOpensPhotoSearchTextSearchAndTheHistory() throws Exception {
        GridView grid = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity hub = AppRunner.next();
        hub.findViewById(R.id.photo_search).performClick();
        assertEquals(PhotoSearchActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
        hub.findViewById(R.id.et_search_view).performClick();
        assertEquals(TextSearchActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
        // The history entry is a toolbar menu item, not a view in the hub layout.
        shadowOf(hub).clickMenuItem(R.id.menu_item_history);
        assertEquals(SearchHistoryActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
    }
}
