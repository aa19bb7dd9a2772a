/*
 * Robolectric tests of a teacher managing classes: dissolving one, filtering its member list to
 * parents, and transferring it to another teacher. classDetails signs in as the teacher, opens the
 * second cell of the home grid and taps the named class. tapRow and tapDialogButton find rows and
 * dialog buttons by their text rather than their position. Outcomes are checked on
 * server.state.classes and on toasts. The tests use index 0 for 七年级(1)班 and index 1 for 七年级(2)班.
 */
package com.ixdetro.teacher.activity.clz;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassManageTest {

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

    /** Taps the row of a RecyclerView that shows the text, once the rows are there. */
    private static void tapRow(final RecyclerView list, final String text) throws Exception {
        // An array, so the anonymous Callable can store the found row; locals it captures must be
        // effectively final.
        final View[] row = new View[1];
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll rescans all children, and a later match replaces an earlier one, so
                // the last row showing the text is the one tapped.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppRunner.texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
                }
                return row[0] != null;
            }
        });
        row[0].performClick();
    }

    /** Taps the button of the dialog now showing that says the text. */
    private static void tapDialogButton(String text) {
        // Only the most recently shown dialog is searched, through its decor view. A missing
        // button throws an AssertionError naming the text instead of failing on a null click.
        View button = AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text);
        button.performClick();
    }

    /** From the teacher's home: my classes, then the class named. */
    private static Activity classDetails(String name) throws Exception {
        Activity home = AppRunner.signIn("wangli");
        GridView grid = (GridView) home.findViewById(R.id.gv_content_grid);
        // A null view is passed with position 1, so the click carries only the position and id.
        grid.performItemClick(null, 1, 1);
        Activity classes = AppRunner.next();
        tapRow((RecyclerView) classes.findViewById(android.R.id.list), name);
        final Activity details = AppRunner.next();
        assertEquals(ClassDetailsActivity.class, details.getClass());
        return details;
    }

    @Test
    public void dissolvingMarksTheClassDisabled() throws Exception {
        final Activity details = classDetails("七年级(2)班");
        // Seeing the member count 2人 means the class details have loaded before manage is tapped.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppRunner.texts(details).contains("2人");
            }
        });
        details.findViewById(R.id.btnManage).performClick();
        Activity manage = AppRunner.next();
        assertEquals(ClassExitActivity.class, manage.getClass());
        manage.findViewById(R.id.dissovleClass).performClick();
        tapDialogButton("确定");
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the latest toast says 班级已解散. Only then are the server's disabled
                // flag and the finishing manage screen checked.
                return "班级已解散".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(server.state.classes.get(1).disabled);
        assertTrue(manage.isFinishing());
    }

    @Test
    public void theMembersListFiltersParents() throws Exception {
        // startServer is called again and its return replaces the field, so this test's reads use
        // that server.
        server = AppRunner.startServer();
        Activity details = classDetails("七年级(1)班");
        details.findViewById(R.id.view_class_users).performClick();
        final TeacherClassUsersActivity members = (TeacherClassUsersActivity) AppRunner.next();
        final ListView list = (ListView) members.findViewById(R.id.country_lvcountry);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Five members must be listed before the filter is applied.
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        shadowOf(members).clickMenuItem(R.id.menuTI);
        // The filter is chosen by calling the activity's onItemClick directly with position 2 and
        // id R.id.parent after the menu item is clicked. One member is expected to remain.
        members.onItemClick(null, 2, R.id.parent);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李明爸爸", ((UserInfo) list.getAdapter().getItem(0)).getUsername());
    }

    @Test
    public void transferringMakesChenjingHeadTeacher() throws Exception {
        Activity details = classDetails("七年级(1)班");
        details.findViewById(R.id.btnManage).performClick();
        Activity manage = AppRunner.next();
        manage.findViewById(R.id.tranfserClass).performClick();
        final ClassTransferActivity transfer = (ClassTransferActivity) AppRunner.next();
        // Opening the transfer screen must not finish the manage screen; it is expected to finish
        // only after the result comes back.
        assertFalse(manage.isFinishing());
        final RecyclerView list = (RecyclerView) transfer.findViewById(R.id.rv_list);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both candidate rows must be laid out, and datas must hold them in this order.
                return list.getAdapter() != null && list.getChildCount() == 2;
            }
        });
        assertEquals("chenjing", transfer.datas.get(0).getUsername());
        assertEquals("wangli", transfer.datas.get(1).getUsername());
        tapRow(list, "陈老师");
        tapDialogButton("确定");
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return transfer.isFinishing();
            }
        });
        // After the confirm, class 0's owner must be 1005, and the toast must report the transfer.
        assertEquals(1005, server.state.classes.get(0).owner);
        assertEquals("班级已转让", ShadowToast.getTextOfLatestToast());
        // The transfer screen's result is delivered to manage by hand, with transfer's own result
        // code, after which manage must be finishing.
        shadowOf(manage).receiveResult(transfer.getIntent(), shadowOf(transfer).getResultCode(), null);
        assertTrue(manage.isFinishing());
    }
}
