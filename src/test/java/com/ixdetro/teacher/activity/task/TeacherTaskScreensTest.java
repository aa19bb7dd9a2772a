/*
 * Drives the teacher's task screens under Robolectric against a local SchoolServer: ending and
 * re-dating tasks from the list, reloading it, building a paper from chapters, previewing a paper
 * and assigning it to classes. The helpers chain: taskList signs in as wangli and opens the list,
 * paperTab opens the exercise picker from it on its paper tab, previewFirstPaper opens the first
 * paper's preview, and arrange plays the preview page's script to reach the assign screen. Each
 * test acts on the screens, then reads server.state to see what the server recorded. The server
 * starts once for the class, one test starts a fresh one, and AppRunner.settle runs after every
 * test.
 */
package com.ixdetro.teacher.activity.task;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.widget.wheel.widget.views.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherTaskScreensTest {

    /**
     * Reassigned when a test starts a fresh server; task() and the assertions read its state.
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

    /** The view under root that holds a TextView showing the text. */
    private static LinearLayout rowWith(View root, String text) {
        // AppRunner.find gives the view showing the text or null; the row is that view's parent,
        // cast to LinearLayout, so a parent of another type throws ClassCastException.
        View found = AppRunner.find(root, text);
        return found == null ? null : (LinearLayout) found.getParent();
    }

    /**
     * The unchecked cast holds because isInstance has already checked the fragment against type;
     * with no match the test fails naming the class.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A click, then the main looper runs (ButterKnife's click listeners take one click per loop). */
    private static void tap(View view) {
        view.performClick();
        // Idling runs everything the click posted to the main thread, so the next tap is handled
        // as a new click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the server's task with that id, or null when none has it.
     */
    private static State.Task task(int id) {
        for (State.Task t : server.state.tasks) if (t.task_id == id) return t;
        return null;
    }

    /** From the teacher's home: the tasks tile, then the list once it has loaded. */
    private static TeacherTaskListActivity taskList() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        ((GridView) home.findViewById(R.id.gv_content_grid)).performItemClick(null, 2, 2);
        TeacherTaskListActivity tasks = (TeacherTaskListActivity) AppRunner.next();
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_expandlistview);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        return tasks;
    }

    /** The task list's button, then the picker on its paper tab with the papers loaded. */
    private static PaperExerciseFragment paperTab() throws Exception {
        taskList().findViewById(R.id.btn_arrange_task).performClick();
        TeacherExerciseActivity picker = (TeacherExerciseActivity) AppRunner.next();
        // Page 2 of the picker's pager is the paper tab; three loaded papers are taken as the sign
        // the tab is ready.
        picker.mPager.setCurrentItem(2);
        final PaperExerciseFragment papers = fragment(picker, PaperExerciseFragment.class);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return papers.allPaperBeans.size() == 3;
            }
        });
        return papers;
    }

    /** Taps the first paper of the paper tab and returns the preview it opens. */
    private static TaskPreviewActivity previewFirstPaper() throws Exception {
        ListView rows = paperTab().listView.getRefreshableView();
        // The first data row sits at position getHeaderViewsCount, since the list's header views
        // come first in its positions.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        return (TaskPreviewActivity) AppRunner.next();
    }

    /** The value of the page's hidden input of that id. */
    private static String hidden(String page, String id) {
        // The pattern needs the id attribute directly before value with one space between; for
        // id="pid" value="101" it gives "101", and assertTrue fails the test when no such input
        // exists.
        Matcher m = Pattern.compile("id=\"" + id + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(m.find());
        return m.group(1);
    }

    /** Taps the arrange button, then does what the page's script does: hands its pid and questions to "app". */
    private static TaskArrangeActivity arrange(TaskPreviewActivity preview, String page) throws Exception {
        preview.findViewById(R.id.btn_arrange).performClick();
        // Robolectric's WebView shadow keeps interfaces added with addJavascriptInterface; the one
        // named "app" is fetched by that name.
        Object app = shadowOf((WebView) preview.findViewById(R.id.webview)).getJavascriptInterface("app");
        // arrange(String, String) is called by reflection with the page's hidden pid and
        // quesiton_ids values, as the page's script would.
        app.getClass().getMethod("arrange", String.class, String.class).invoke(app, hidden(page, "pid"), hidden(page, "quesiton_ids"));
        return (TaskArrangeActivity) AppRunner.next();
    }

    /** Picks the version at that row of the chapter tab's spinner, then waits for its tree. */
    private static void chooseVersion(final ChapterExerciseFragment chapters, int row) throws Exception {
        // The tree's current first child is saved so the wait can tell a rebuilt tree by object
        // identity.
        final View tree = chapters.treeContainer.getChildAt(0);
        // spVersion's onItemClick is called directly, with the row as both position and id.
        chapters.spVersion.onItemClick(null, null, row, row);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.treeContainer.getChildAt(0) != tree;
            }
        });
    }

    /** Opens the tree node that shows the text. */
    private static void expand(ChapterExerciseFragment chapters, String text) {
        // From the text's row, the loop climbs to the nearest ancestor that has a click listener
        // and clicks that node.
        View node = rowWith(chapters.treeContainer, text);
        while (!node.hasOnClickListeners()) node = (View) node.getParent();
        node.performClick();
    }

    @Test
    public void endingATaskByLongPressCancelsIt() throws Exception {
        ExpandableListView list = (ExpandableListView) taskList().findViewById(R.id.task_expandlistview);
        // The last group is expanded so its first child gets a flat position; the assertions
        // expect that child to be task 3.
        int groups = list.getExpandableListAdapter().getGroupCount();
        list.expandGroup(groups - 1);
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups - 1, 0));
        // The long press goes straight to the list's listener, since no touch is simulated.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getItemIdAtPosition(row));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.finish_task).performClick();
        AppRunner.waitForToast("作业已更新");
        // Task 3 must be cancelled while task 1 is not, showing only the pressed task changed.
        assertTrue(task(3).cancelled);
        assertFalse(task(1).cancelled);
    }

    @Test
    public void aNewDeadlineInAnEarlierMonthFallsInTheNextYear() throws Exception {
        // Reassigning the static field means any later test in this class uses this new server.
        server = AppRunner.startServer(); // the newest task is task 2, whatever other cases assigned
        ExpandableListView list = (ExpandableListView) taskList().findViewById(R.id.task_expandlistview);
        // Flat position 1 is long-pressed; the assertion below expects it to be task 2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getItemIdAtPosition(1));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reset_time).performClick();
        // The month wheel is set to this Calendar month minus one, wrapping: MONTH 0 (January)
        // gives (0 + 11) % 12 = 11.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.month)).setCurrentItem((month + 11) % 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_ok).performClick();
        AppRunner.waitForToast("作业已更新");
        // end_date is in seconds, so it is compared with the current milliseconds divided by 1000;
        // the earlier month passes only if it was placed in a later year.
        assertTrue(task(2).end_date > System.currentTimeMillis() / 1000);
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        TeacherTaskListActivity tasks = taskList();
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_expandlistview);
        // The adapter now shown is kept so that a different adapter object marks the reload.
        final ExpandableListAdapter shown = list.getExpandableListAdapter();
        // A pull ends in a view animation whose end calls the listener; no view is drawn here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is the private SwipeRefreshLayout field that holds the listener given to
        // setOnRefreshListener; the reflection only works while that name matches the support
        // library in use.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tasks.findViewById(R.id.refresh))).onRefresh();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != shown;
            }
        });
    }

    @Test
    public void pickingChaptersMakesAPaperOfTheirQuestions() throws Exception {
        PaperExerciseFragment papers = paperTab();
        final ListView rows = papers.listView.getRefreshableView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // The first paper row must open paper 101.
        assertEquals("101", AppRunner.next().getIntent().getStringExtra("pid"));
        // 专题试卷: no paper of that type
        ((ViewGroup) papers.view.findViewById(R.id.ddm_paper_menu)).getChildAt(1).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        // After row 2 of the second menu's popup is chosen, the list is empty when its count
        // equals header plus footer views, and the empty view must then be visible.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        assertEquals(View.VISIBLE, papers.emptyView.getVisibility());

        TeacherExerciseActivity picker = (TeacherExerciseActivity) papers.getActivity();
        // Page 0 of the pager is the chapter tab; the wait takes the "七年级上册" node appearing as the
        // tree being loaded.
        picker.mPager.setCurrentItem(0);
        final ChapterExerciseFragment chapters = fragment(picker, ChapterExerciseFragment.class);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(chapters.treeContainer, "七年级上册") != null;
            }
        });
        // a chapter ticked under 北师大版 is dropped when the version changes back
        chooseVersion(chapters, 1);
        // After expanding, the third child of the chapter's row is taken as its checkbox and
        // ticked.
        expand(chapters, "七年级上册");
        ((CheckBox) rowWith(chapters.treeContainer, "第一章 丰富的图形世界").getChildAt(2)).performClick();
        chooseVersion(chapters, 0);
        expand(chapters, "七年级上册");
        ((CheckBox) rowWith(chapters.treeContainer, "第一章 有理数").getChildAt(2)).performClick();
        // startChoose builds a paper from the ticked chapters and opens its preview, whose pid
        // finds the paper on the server.
        chapters.startChoose.performClick();
        Activity preview = AppRunner.next();
        State.Paper paper = null;
        for (State.Paper p : server.state.papers) {
            if (String.valueOf(p.pid).equals(preview.getIntent().getStringExtra("pid"))) paper = p;
        }
        assertEquals("第一章 有理数 练习", paper.title);
        assertFalse(paper.qids.isEmpty());
        for (int qid : paper.qids) {
            for (State.Question q : server.state.questions) {
                // Each question of the paper must have a category from 2111 to 2115; the category
                // is the failure message.
                if (q.id == qid) assertTrue(q.cat, q.cat.matches("211[1-5]"));
            }
        }
    }

    @Test
    public void thePreviewHandsTheKeptQuestionsToTheAssignScreen() throws Exception {
        TaskPreviewActivity preview = previewFirstPaper();
        // The preview page is fetched with three q parameters; the hidden inputs of the page it
        // returns then feed arrange.
        String page = AppRunner.fetch(preview.getIntent().getStringExtra("url"), "q=1&q=3&q=5");
        TaskArrangeActivity arrange = arrange(preview, page);
        assertEquals("101", arrange.getIntent().getStringExtra("pid"));
        assertEquals("[1, 3, 5]", arrange.getIntent().getStringExtra("quesiton_ids"));
        // The server's first paper is rewritten to the kept questions as well.
        assertEquals("[1, 3, 5]", server.state.papers.get(0).qids.toString());
    }

    @Test
    public void assigningCreatesTheTaskForEachChosenClass() throws Exception {
        TaskPreviewActivity preview = previewFirstPaper();
        final TaskArrangeActivity arrange = arrange(preview, AppRunner.fetch(preview.getIntent().getStringExtra("url"), null));
        View assign = arrange.findViewById(R.id.ACTION_ARRANGE);
        // Each tap checks one more field, in order class, name, deadline, and the latest toast
        // names the first one missing.
        tap(assign);
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        final GridView classes = (GridView) arrange.findViewById(R.id.select_class_grid);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The class grid is ready once two cells exist; both are picked, each with its own
                // cell view.
                return classes.getChildCount() == 2;
            }
        });
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        tap(assign);
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) arrange.findViewById(R.id.select_task_name)).setText("有理数 周末作业");
        tap(assign);
        assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());
        // The deadline field opens the date dialog whose time wheel is set to item 23 and month
        // wheel to last month before confirming.
        tap(arrange.findViewById(R.id.assign_select_deadline));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.time)).setCurrentItem(23);
        // the month before this one: next year's
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.month)).setCurrentItem((Calendar.getInstance().get(Calendar.MONTH) + 11) % 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_ok).performClick();
        tap(assign);
        AppRunner.waitForToast("作业布置成功");
        List<Integer> classIds = new ArrayList<>();
        for (State.Task t : server.state.tasks) {
            if (t.task_name.equals("有理数 周末作业")) {
                classIds.add(t.class_id);
                assertTrue(t.end_date > System.currentTimeMillis() / 1000);
            }
        }
        // One task per chosen class, in creation order, with each deadline in the future.
        assertEquals("[20161, 20162]", classIds.toString());
        List<Integer> told = new ArrayList<>();
        for (State.Message m : server.state.messages) {
            if (m.content.endsWith("布置了作业：有理数 周末作业")) told.add(m.to);
        }
        // containsAll allows other recipients; the printed list is the failure message.
        assertTrue(told.toString(), told.containsAll(Arrays.asList(1002, 1003, 1006)));
        // The assign screen closes itself after a successful assignment.
        assertTrue(arrange.isFinishing());
    }
}
