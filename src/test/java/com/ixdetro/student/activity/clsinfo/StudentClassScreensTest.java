/*
 * Tests the student's class screens through the UI against a local SchoolServer, whose in-memory
 * state the tests read to build their expectations. The tests cover listing liming's classes,
 * searching for a class and asking to join it, leaving a class, and filtering a class's member
 * list. The helpers chain: myClasses signs in and opens the class list, firstClass builds on it to
 * open class 20161, and classNames and classMembers query server.state. The server field is static
 * and shared by all tests; the leaving test changes that state and restarts the server in its
 * finally block, which reassigns the field.
 */
package com.ixdetro.student.activity.clsinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.student.activity.main.StudentClassActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentClassScreensTest {

    /**
     * This field is reassigned on every AppRunner.startServer call, so state must always be read
     * through it at the moment it is used.
     */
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

    /** Signs in as liming, opens "my classes" from the home grid and waits for the list. */
    private static StudentClassActivity myClasses() throws Exception {
        GridView grid = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        // Position 1 of the home grid must open StudentClassActivity; the cast on the next line
        // fails if it opens anything else.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        final StudentClassActivity screen = (StudentClassActivity) AppRunner.next();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-zero child count means at least one class row is bound, so getChildAt(0)
                // in firstClass has a view to click.
                return screen.mRecyclerView.getChildCount() > 0;
            }
        });
        return screen;
    }

    /** Taps the first class of the list and waits for its details. */
    private static ClassInfoActivity firstClass() throws Exception {
        myClasses().mRecyclerView.getChildAt(0).performClick();
        final ClassInfoActivity info = (ClassInfoActivity) AppRunner.next();
        // The first row must be class 20161; the name check below and classMembers(20161) in the
        // filter test both rely on that.
        assertEquals(20161, info.getIntent().getIntExtra("clsId", 0));
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppRunner.texts(info).contains("七年级(1)班");
            }
        });
        return info;
    }

    private static List<String> classNames(int uid) {
        List<String> names = new ArrayList<>();
        // Classes that are disabled, or whose members lack the uid, are skipped; the list test
        // compares the result for uid 1002 with what liming's screen shows.
        for (State.Clazz c : server.state.classes) if (!c.disabled && c.members.contains(uid)) names.add(c.class_name);
        return names;
    }

    private static List<Integer> classMembers(int classId) {
        for (State.Clazz c : server.state.classes) if (c.class_id == classId) return c.members;
        // Returns null for an unknown id, and a caller iterating the result then throws a
        // NullPointerException.
        return null;
    }

    @Test
    public void myClassesShowsTheStudentsClassesFromTheServer() throws Exception {
        StudentClassActivity screen = myClasses();
        List<String> names = classNames(1002);
        assertEquals(names.size(), screen.mRecyclerView.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(screen).containsAll(names));
    }

    @Test
    public void aJoinRequestReachesTheTeacherWithTheValidationText() throws Exception {
        myClasses().findViewById(R.id.btn_local_join).performClick();
        ClassSearchActivity search = (ClassSearchActivity) AppRunner.next();
        // The search screen receives the ids of the classes the student already belongs to, here
        // only 20161.
        assertEquals(Arrays.asList("20161"), search.getIntent().getStringArrayListExtra("clsIds"));
        shadowOf(search).clickMenuItem(R.id.itemSure);
        assertEquals("请输入班级号", ShadowToast.getTextOfLatestToast());
        // The toast count is saved first, so the next search can be required to add exactly one
        // toast whatever its text.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) search.findViewById(R.id.classSearchSearchContent)).setText("99999999999");
        shadowOf(search).clickMenuItem(R.id.itemSure);
        // The eleven-digit id matches no class, so searching it must add one toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        ((EditText) search.findViewById(R.id.classSearchSearchContent)).setText("20162");
        shadowOf(search).clickMenuItem(R.id.itemSure);
        ClassInfoActivity found = (ClassInfoActivity) AppRunner.next();
        assertTrue(AppRunner.texts(found).contains("七年级(2)班"));
        // A cancelled result from the details screen must leave the search screen open.
        shadowOf(search).receiveResult(found.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(search.isFinishing());
        found.findViewById(R.id.btnJoin).performClick();
        final ClassValidateActivity validate = (ClassValidateActivity) AppRunner.next();
        assertEquals(20162, validate.getIntent().getIntExtra("clsId", 0));
        assertEquals("王丽", validate.getIntent().getStringExtra("teacherName"));
        String text = "我是李明，想加入七年级(2)班";
        ((EditText) validate.findViewById(R.id.et_search_view)).setText(text);
        validate.findViewById(R.id.bt_Confirm).performClick();
        // The request is posted asynchronously and the screen finishes afterwards, so waiting on
        // isFinishing puts the server check after the post.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return validate.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
        State.Message request = null;
        for (State.Message m : server.state.messages)
            if (m.to == 1001 && m.type == 2 && m.from_uid == 1002 && m.to_class_id == 20162) request = m;
        assertEquals(text, request.content);
    }

    @Test
    public void leavingAClassRemovesTheStudentOnTheServer() throws Exception {
        // Leaving a class changes the shared server state, so the finally block restarts the
        // server and reassigns the field even when an assertion fails.
        try {
            final ClassInfoActivity info = firstClass();
            info.findViewById(R.id.btnExit).performClick();
            // The dialog is confirmed by clicking the view labelled 确定 inside the latest dialog's
            // decor view.
            AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            AppRunner.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return info.isFinishing();
                }
            });
            assertEquals("已退出班级", ShadowToast.getTextOfLatestToast());
            assertFalse(classNames(1002).contains("七年级(1)班"));
        } finally {
            server = AppRunner.startServer();
        }
    }

    @Test
    public void eachFilterShowsJustThoseMembers() throws Exception {
        firstClass().findViewById(R.id.view_class_users).performClick();
        final StudentClassUsersActivity users = (StudentClassUsersActivity) AppRunner.next();
        final ListView list = (ListView) users.findViewById(R.id.country_lvcountry);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Each pair holds a popup label and the identity value that members of that kind carry on
        // the server.
        String[][] filters = {{"老师", "1"}, {"家长", "3"}, {"学生", "2"}};
        for (String[] filter : filters) {
            // The menu item is clicked on every pass and the latest popup window is read again
            // before tapping the label.
            shadowOf(users).clickMenuItem(R.id.menuTI);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            AppRunner.find(popup, filter[0]).performClick();
            Set<String> expected = new HashSet<>();
            // The expected set holds the nicknames of class 20161's members whose identity equals
            // the filter's value.
            for (int uid : classMembers(20161))
                for (State.User u : server.state.users)
                    if (u.uid == uid && u.identity.equals(filter[1])) expected.add(u.nickname);
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(((UserInfo) list.getAdapter().getItem(i)).getUsername());
            // An empty expectation would let an empty list pass, so each filter must match at
            // least one member.
            assertFalse(expected.isEmpty());
            // The comparison uses sets, so order and repeated names on screen do not matter; the
            // label serves as the failure message.
            assertEquals(filter[0], expected, shown);
        }
    }
}
