/*
 * Checks the teacher's home after signing in as wangli: its pager and tiles, and changing the
 * stage and subject from the me tab. The new choice is read back from the server's user record and
 * from the me tab's label. openTile clicks a home grid tile by position, passing the grid's own
 * item id, and returns the next screen, so a test can check which activity each tile starts.
 */
package com.ixdetro.teacher.activity.start;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.teacher.activity.clz.TeacherClassActivity;
import com.ixdetro.teacher.activity.me.XdSubjectChangeActivity;
import com.ixdetro.teacher.activity.resources.ResourceCenterActivity;
import com.ixdetro.teacher.activity.task.TeacherTaskListActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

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

    private static Activity openTile(Activity home, int position) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.gv_content_grid);
        // Passes the adapter's item id for the position, so a listener that reads the id gets the
        // grid's real one.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return AppRunner.next();
    }

    @Test
    public void theHomeHasThreeTabsAndItsTilesOpenResourcesClassesAndTasks() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Three pages, with the middle one, index 1, shown first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ResourceCenterActivity.class, openTile(home, 0).getClass());
        Activity classes = openTile(home, 1);
        assertEquals(TeacherClassActivity.class, classes.getClass());
        // the text shown for no classes has its icon drawn at its own size
        TextView empty = (TextView) classes.findViewById(android.R.id.empty);
        // getCompoundDrawables lists left, top, right, bottom, so index 1 is the top icon; an
        // empty Rect would mean it was never given a size.
        assertFalse(empty.getCompoundDrawables()[1].getBounds().isEmpty());
        assertEquals(TeacherTaskListActivity.class, openTile(home, 2).getClass());
    }

    @Test
    public void aNewStageAndSubjectAreSavedAndShownOnTheMeTab() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        // The subject row on the me tab opens XdSubjectChangeActivity.
        home.findViewById(R.id.me_subject_layout).performClick();
        final XdSubjectChangeActivity screen = (XdSubjectChangeActivity) AppRunner.next();
        final GridView terms = (GridView) screen.findViewById(R.id.gv_terms);
        final GridView subjects = (GridView) screen.findViewById(R.id.gv_subjects);
        // Subjects load after the screen opens; waiting keeps the later search from running over
        // an empty grid.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subjects.getAdapter().getCount() > 0;
            }
        });
        // Choosing the term at position 2 with no subject must only show the toast and leave the
        // screen open.
        terms.performItemClick(null, 2, 2);
        screen.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请选择学科!", ShadowToast.getTextOfLatestToast());

        // Searches the loaded subjects by name; if more than one matches, the last position wins.
        int physics = -1;
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            if ("物理".equals(((CourseBean) subjects.getAdapter().getItem(i)).getChname())) physics = i;
        }
        subjects.performItemClick(null, physics, physics);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        screen.findViewById(R.id.bt_confirm).performClick();
        // Saving ends with the screen finishing itself.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Term position 2 and physics are expected to be stored on the server as xd "3" and chid
        // "6", and the me tab then shows the combined label.
        State.User user = AppRunner.user("wangli");
        assertEquals("3", user.xd);
        assertEquals("6", user.chid);
        assertEquals("高中物理", ((TextView) home.findViewById(R.id.me_subjects)).getText().toString());
    }
}
