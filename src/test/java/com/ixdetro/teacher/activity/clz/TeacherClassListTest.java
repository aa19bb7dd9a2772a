/*
 * Drives the teacher's class screens under Robolectric against a local school server, then checks
 * both the screens and the server's recorded state. One server is started before the first test
 * here and stopped after the last, and AppRunner.settle runs after each test. Both tests begin
 * through myClasses, which signs a teacher in, taps the home's second tile and waits for the class
 * list to fill. One test creates a class and looks for it on the server and in the list; the other
 * finds a class by number, sends a join request and checks it as the server's newest message.
 */
package com.ixdetro.teacher.activity.clz;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeacherClassListTest {

    private static SchoolServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, before the next one signs in again.
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    /** The teacher's classes, opened from the second tile of the home, once the list has come. */
    private static ActivityController<? extends Activity> myClasses(String teacher, final int count) throws Exception {
        Activity home = AppRunner.signIn(teacher);
        GridView grid = (GridView) home.findViewById(R.id.gv_content_grid);
        // Clicks through the grid's item-click path, not the tile view, so the grid's listener
        // gets position 1, the classes tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The controller is returned rather than the activity so a caller can drive its lifecycle,
        // as the create test does with pause and resume.
        ActivityController<? extends Activity> classes = AppRunner.nextController();
        // count is the number of classes the teacher is expected to have, so callers get a list
        // whose rows are already laid out.
        waitForRows((RecyclerView) classes.get().findViewById(android.R.id.list), count);
        return classes;
    }

    private static void waitForRows(final RecyclerView list, final int n) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null while the screen loads. Requiring both the item
                // count and the laid-out child count to equal n means getChildAt(i) returns a row
                // for every i below n.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        });
    }

    @Test
    public void aCreatedClassIsListedAndHeldByTheServer() throws Exception {
        // wangli starts with two classes, so the new one should become the third row, index 2.
        ActivityController<? extends Activity> classes = myClasses("wangli", 2);
        classes.get().findViewById(R.id.layout_class_create).performClick();
        final Activity create = AppRunner.next();
        // Tapping create with an empty name must only show the prompt toast and leave the screen
        // open.
        create.findViewById(R.id.btn_create_class).performClick();
        assertEquals(create.getString(R.string.please_input_your_class_name), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_class_name)).setText("八年级(3)班");
        create.findViewById(R.id.btn_create_class).performClick();
        // Creation counts as done once the create screen finishes itself.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        // The class just made is taken from the end of the server's list.
        State.Clazz created = server.state.classes.get(server.state.classes.size() - 1);
        assertEquals("八年级(3)班", created.class_name);
        assertEquals(1001, created.owner);

        // Pausing and resuming makes the list screen fetch again; waiting for 3 rows then puts the
        // new class at row index 2.
        classes.pause().resume();
        RecyclerView list = (RecyclerView) classes.get().findViewById(android.R.id.list);
        waitForRows(list, 3);
        assertEquals("八年级(3)班", ((TextView) list.getChildAt(2).findViewById(R.id.class_name)).getText().toString());
    }

    @Test
    public void aJoinRequestReachesTheHeadTeacher() throws Exception {
        // chenjing teaches in 七年级(1)班 only and asks to join wangli's 七年级(2)班.
        Activity classes = myClasses("chenjing", 1).get();
        classes.findViewById(R.id.layout_class_join).performClick();
        final Activity join = AppRunner.next();
        ((EditText) join.findViewById(R.id.et_class_number)).setText("20162");
        // The join button only appears once the search for class 20162 has answered, so the test
        // polls for it.
        join.findViewById(R.id.btn_class_search).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.findViewById(R.id.btnJoin) != null;
            }
        });
        assertEquals("七年级(2)班", ((TextView) join.findViewById(R.id.classname)).getText().toString());
        // Joining moves the screen on to the apply step, which shows once the apply button exists.
        join.findViewById(R.id.btnJoin).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.findViewById(R.id.btn_apply) != null;
            }
        });
        ((EditText) join.findViewById(R.id.et_validate)).setText("我是陈老师，想加入二班");
        // The screen finishes itself once the application has been sent.
        join.findViewById(R.id.btn_apply).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        });
        // The request is read as the server's newest message, so it must be the last thing added
        // before these checks.
        State.Message request = server.state.messages.get(server.state.messages.size() - 1);
        assertEquals(1001, request.to);
        assertEquals(2, request.type);
        assertEquals(1005, request.from_uid);
        assertEquals(20162, request.to_class_id);
        assertEquals("我是陈老师，想加入二班", request.content);
    }
}
