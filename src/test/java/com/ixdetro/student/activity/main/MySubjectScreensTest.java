/*
 * Robolectric tests of the student's "my tasks" flow, run against a SchoolServer started once per
 * class. Each test signs in, opens the third home-grid cell and waits for the class cards before
 * checking them. Expected values are recomputed from server.state rather than fixed: tasks of
 * class 20161 that are not cancelled, and results of user 1002. The assertions therefore follow
 * whatever the server holds. The cards helper is shared by both tests, each later step reads the
 * screen that AppRunner.next yields after a click, and settle runs after every test.
 */
package com.ixdetro.student.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.parent.activity.ChildTaskListActivity;
import com.ixdetro.student.activity.task.TaskAnswerActivity;
import com.ixdetro.student.activity.task.TaskReportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySubjectScreensTest {

    /**
     * Kept from startServer so the tests can read server.state and derive their expected counts
     * and ids from it.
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

    /** Signs in as liming, opens "my tasks" from the home grid and waits for the class cards. */
    private static MySubjectActivity cards() throws Exception {
        GridView grid = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        // Position 2 is the third cell. The view, position and id are all passed so the grid's
        // item-click listener gets the arguments a real tap would give.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        final MySubjectActivity cards = (MySubjectActivity) AppRunner.next();
        // The card list fills only after the server answers, so this polls until the RecyclerView
        // has a child; reading getChildAt(0) any earlier could give null.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards.mRecyclerView.getChildCount() > 0;
            }
        });
        return cards;
    }

    @Test
    public void theClassCardCountsTheServersTasksAndOpensTheClassTasks() throws Exception {
        MySubjectActivity cards = cards();
        int tasks = 0, notDone = 0;
        // A task counts if it belongs to class 20161 and is not cancelled, and it stays undone
        // unless some result pairs its task_id with user 1002. For example, three such tasks with
        // one matching result give tasks 3 and notDone 2, which the card must show as 作业数量:3 and
        // 2.
        for (State.Task t : server.state.tasks)
            if (t.class_id == 20161 && !t.cancelled) {
                tasks++;
                boolean done = false;
                for (State.Result r : server.state.results) done |= r.task_id == t.task_id && r.uid == 1002;
                if (!done) notDone++;
            }
        View card = cards.mRecyclerView.getChildAt(0);
        // Exactly one card is expected, so every counted task must belong to the card at position
        // 0.
        assertEquals(1, cards.mRecyclerView.getAdapter().getItemCount());
        assertEquals("七年级(1)班", ((TextView) card.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals("作业数量:" + tasks, ((TextView) card.findViewById(R.id.tv_class_num)).getText().toString());
        assertEquals("" + notDone, ((TextView) card.findViewById(R.id.item_message_number)).getText().toString());
        card.performClick();
        Activity classTasks = AppRunner.next();
        assertEquals(ChildTaskListActivity.class, classTasks.getClass());
        // The class task list learns which class to show only through these extras, and the id is
        // passed as a string.
        assertEquals("七年级(1)班", classTasks.getIntent().getStringExtra("clsName"));
        assertEquals("20161", classTasks.getIntent().getStringExtra("clsId"));
    }

    @Test
    public void anOpenTaskOpensTheAnswerScreenAndADoneOneItsReport() throws Exception {
        cards().mRecyclerView.getChildAt(0).performClick();
        Activity classTasks = AppRunner.next();
        final ListView days = (ListView) classTasks.findViewById(R.id.task_list);
        // The day list gets its adapter after the fetch, so iterating before the adapter is set
        // would fail on null.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter() != null;
            }
        });
        // Both sets use the same key format, "report <result id>" or "answer <pid> <task id>".
        // Equal sets mean every expected task was reachable from the screen and nothing else was.
        Set<String> expected = new HashSet<>(), opened = new HashSet<>();
        for (State.Task t : server.state.tasks)
            if (t.class_id == 20161 && !t.cancelled) {
                String report = null;
                // If several results match a task, the last one wins, because the loop keeps
                // overwriting report.
                for (State.Result r : server.state.results) if (r.task_id == t.task_id && r.uid == 1002) report = "report " + r.id;
                expected.add(report != null ? report : "answer " + t.pid + " " + t.task_id);
            }
        for (int d = 0; d < days.getAdapter().getCount(); d++) {
            // Each row is built straight from the adapter with no recycled view, then clicked to
            // expand its cell grid; the next assertion requires that grid to be visible.
            View day = days.getAdapter().getView(d, null, days);
            day.performClick();
            GridView cells = (GridView) day.findViewById(R.id.nav_content);
            assertEquals(View.VISIBLE, cells.getVisibility());
            for (int c = 0; c < cells.getAdapter().getCount(); c++) {
                View cell = cells.getAdapter().getView(c, null, cells);
                // Cells the adapter hides are skipped and add nothing to opened.
                if (cell.getVisibility() != View.VISIBLE) continue;
                String state = ((TextView) cell.findViewById(R.id.task_name)).getText().toString();
                cell.findViewById(R.id.name).performClick();
                // The screen the tap asked for decides the branch: a report cell must be labelled
                // 已完成 and an answer cell 待作答.
                Intent intent = AppRunner.nextIntent();
                if (intent.getComponent().getClassName().equals(TaskReportActivity.class.getName())) {
                    assertEquals("已完成", state);
                    opened.add("report " + intent.getStringExtra("resultId"));
                } else {
                    assertEquals(TaskAnswerActivity.class.getName(), intent.getComponent().getClassName());
                    assertEquals("待作答", state);
                    assertEquals(2, intent.getIntExtra("paperType", 0));
                    String pid = intent.getStringExtra("pid"), taskId = intent.getStringExtra("taskId");
                    // The answer URL must end with the same pid and task id that the extras carry,
                    // in that order.
                    assertTrue(intent.getStringExtra("url").endsWith("&pid=" + pid + "&task_id=" + taskId));
                    opened.add("answer " + pid + " " + taskId);
                }
            }
        }
        assertEquals(expected, opened);
    }
}
