/*
 * Checks the student's practice and study-diagnosis screens against the local SchoolServer,
 * opening them from tiles 3 and 4 of liming's home grid. Most tests wait for the default subject
 * 语文, switch to 数学 through the title's subject popup, then work the pager pages through drop-downs
 * shown as dialogs. Starting a practice opens TaskAnswerActivity, and start maps that screen's pid
 * back to the paper's question ids in server state so tests can compare them with an expected
 * list. Choices that cover no questions must show a toast instead of opening a paper.
 */
package com.ixdetro.student.activity.main;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.student.activity.task.TaskAnswerActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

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

    /** Taps a tile of the student's home (teach-relax grid) and returns the screen it opens. */
    private ToolBarActivity tile(int position) throws Exception {
        GridView tiles = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        // The item view is built from the adapter and not taken from the grid's children, so the
        // click works even before the grid lays out that position.
        tiles.performItemClick(tiles.getAdapter().getView(position, null, tiles), position, position);
        return (ToolBarActivity) AppRunner.next();
    }

    /** Waits for the first subject (语文), then picks 数学 in the subject grid under the title. */
    private static void chooseMaths(final ToolBarActivity screen) throws Exception {
        // Waiting for the title to end with 语文 makes sure the first subject has loaded before the
        // popup is opened.
        AppRunner.waitFor(() -> screen.titleView.getText().toString().endsWith("语文"));
        choose(screen, "数学");
    }

    /** Picks that subject in the subject grid under the title. */
    private static void choose(final ToolBarActivity screen, String subject) throws Exception {
        screen.titleView.performClick();
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) subjects.getContentView().findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The item click passes a null view, so only the position reaches the grid's listener;
            // every cell showing the subject text is clicked.
            if (AppRunner.find(grid.getAdapter().getView(i, null, grid), subject) != null) grid.performItemClick(null, i, i);
        }
        // The title must then read 初中 followed by the subject, for example 初中数学 after choosing 数学.
        AppRunner.waitFor(() -> ("初中" + subject).equals(screen.titleView.getText().toString()));
    }

    /** The page of the exercise pager that holds the given view. */
    private static View page(ToolBarActivity exercise, int id) {
        ViewPager pager = (ViewPager) exercise.findViewById(R.id.pager);
        // A page is found by a view it contains rather than by index; the method returns null if
        // no child page holds that view.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).findViewById(id) != null) return pager.getChildAt(i);
        return null;
    }

    /** Opens a drop-down and taps the row with this label. */
    private static void pick(View page, int spinner, String label) {
        page.findViewById(spinner).performClick();
        // Each drop-down opens a dialog whose list holds the options; only the first row with the
        // label is clicked.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_item_select);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (AppRunner.find(row, label) != null) {
                rows.performItemClick(row, i, i);
                break;
            }
        }
        // Idling the main looper runs the work posted by the selection, so the next pick or start
        // sees the new choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<Integer> questions(String pid) {
        // The intent carries pid as a string, so each paper's numeric pid is turned into text
        // before comparing; the result is null for an unknown pid.
        for (State.Paper p : server.state.papers) if (pid.equals("" + p.pid)) return p.qids;
        return null;
    }

    /** Starts the practice of a page and returns the questions of the paper it opens. */
    private List<Integer> start(View page) throws Exception {
        page.findViewById(R.id.btn_start_choose).performClick();
        TaskAnswerActivity answer = (TaskAnswerActivity) AppRunner.next();
        // paperType 1 and a url ending in "&pid=" plus the same pid tie the answer screen to the
        // new paper; for pid 105 the url must end with "&pid=105".
        assertEquals(1, answer.getIntent().getIntExtra("paperType", 0));
        String pid = answer.getIntent().getStringExtra("pid");
        assertTrue(answer.getIntent().getStringExtra("url").endsWith("&pid=" + pid));
        return questions(pid);
    }

    @Test
    public void selfPracticeShowsItsTabsAndTheChosenSubject() throws Exception {
        ToolBarActivity exercise = tile(3);
        assertEquals(ExerciseActivity.class, exercise.getClass());
        ViewPager pager = (ViewPager) exercise.findViewById(R.id.pager);
        assertEquals("章节练习", pager.getAdapter().getPageTitle(0));
        assertEquals("我的练习", pager.getAdapter().getPageTitle(2));
        chooseMaths(exercise);
        // Choosing 数学 must store "3" under the preference key chid.
        assertEquals("3", MyApplication.newInstance().getPreference().getString("chid", ""));
    }

    @Test
    public void aChapterWithQuestionsMakesAPaperOfThemAndOneWithoutIsRefused() throws Exception {
        ToolBarActivity exercise = tile(3);
        chooseMaths(exercise);
        View chapters = page(exercise, R.id.sp_version);
        // Difficulty and question type are each set to one value and then back to 全部, so the paper
        // is filtered only by the chapter 1.3 有理数的加减法.
        pick(chapters, R.id.sp_chapter2, "1.3 有理数的加减法");
        pick(chapters, R.id.sp_diff, "容易");
        pick(chapters, R.id.sp_diff, "全部");
        pick(chapters, R.id.sp_cat, "填空题");
        pick(chapters, R.id.sp_cat, "全部");
        // That chapter's paper must hold questions 5, 6 and 7 in that order, because List.equals
        // compares order.
        assertEquals(List.of(5, 6, 7), start(chapters));
        // 第三章 一元一次方程 covers no questions, so starting it must show the refusal toast instead of
        // opening a paper.
        pick(chapters, R.id.sp_chapter1, "第三章 一元一次方程");
        chapters.findViewById(R.id.btn_start_choose).performClick();
        AppRunner.waitForToast("没有找到符合条件的题目");
    }

    @Test
    public void aKnowledgePointWithQuestionsMakesAPaperOfThemAndOneWithoutIsRefused() throws Exception {
        ToolBarActivity exercise = tile(3);
        chooseMaths(exercise);
        View points = page(exercise, R.id.course_spinner_chapter_1);
        pick(points, R.id.course_spinner_chapter_2, "整式");
        // 整式 must give questions 8 to 11 in order, while 分式 below gives none and is refused.
        assertEquals(List.of(8, 9, 10, 11), start(points));
        pick(points, R.id.course_spinner_chapter_2, "分式");
        points.findViewById(R.id.btn_start_choose).performClick();
        AppRunner.waitForToast("没有找到符合条件的题目");
    }

    @Test
    public void aSubjectWithoutKnowledgePointsMakesNoPaper() throws Exception {
        ToolBarActivity exercise = tile(3);
        chooseMaths(exercise);
        // After 数学, switching to 物理 leaves the knowledge-point page with nothing to practise, so
        // starting shows the same toast.
        choose(exercise, "物理");
        page(exercise, R.id.course_spinner_chapter_1).findViewById(R.id.btn_start_choose).performClick();
        AppRunner.waitForToast("没有找到符合条件的题目");
    }

    @Test
    public void practiceRecordsListTheStudentsPracticeAndReopenThePaper() throws Exception {
        ToolBarActivity exercise = tile(3);
        chooseMaths(exercise);
        ((ViewPager) exercise.findViewById(R.id.pager)).setCurrentItem(2);
        final ExpandableListView records = (ExpandableListView) exercise.findViewById(R.id.taskrecordlist);
        AppRunner.waitFor(() -> records.getVisibility() == View.VISIBLE && records.getExpandableListAdapter().getGroupCount() > 0);
        // The seed's one practice of liming in 数学: paper 105, questions 5 and 6 right, 7 wrong.
        State.Result practice = null;
        // The last result of uid 1002 with task_id 0 is the practice that the record row must
        // describe.
        for (State.Result r : server.state.results) if (r.uid == 1002 && r.task_id == 0) practice = r;
        // Exactly one group with one child means the records list shows that one practice and
        // nothing else.
        assertEquals(1, records.getExpandableListAdapter().getGroupCount());
        assertEquals(1, records.getExpandableListAdapter().getChildrenCount(0));
        View row = records.getExpandableListAdapter().getChildView(0, 0, true, null, records);
        List<String> shown = AppRunner.texts(row);
        assertTrue(shown.contains("1.3 有理数的加减法 练习"));
        assertTrue(shown.contains("共" + practice.total + "题"));
        assertTrue(shown.contains("答对" + practice.right + "题"));
        row.performClick();
        TaskAnswerActivity answer = (TaskAnswerActivity) AppRunner.next();
        assertEquals("" + practice.pid, answer.getIntent().getStringExtra("pid"));
        // Reopening from the record must pass the stored pid and isRecord 1.
        assertEquals(1, answer.getIntent().getIntExtra("isRecord", 0));
    }

    @Test
    public void studyDiagnosisShowsTheFiguresOfTheStudentsMathsResults() throws Exception {
        final ToolBarActivity diagnosis = tile(4);
        assertEquals(StudyConditionActivity.class, diagnosis.getClass());
        chooseMaths(diagnosis);
        final ListView points = (ListView) diagnosis.findViewById(R.id.listView);
        AppRunner.waitFor(() -> points.getVisibility() == View.VISIBLE && points.getAdapter() != null
                && points.getAdapter().getCount() > 0);
        // liming's 数学 answers in the seed: papers 101 (7 questions, 5 right), 103 (4, 4) and 105 (3, 2), all on
        // 有理数: 14 done, 11 right; zhangxiaoyu did 8 and zhaozihan 7, so liming ranks 1 of 3 and did the most.
        GridView figures = (GridView) diagnosis.findViewById(R.id.gridview);
        // The four cells are checked in order: total answered (14), accuracy, a cell containing
        // 14道, and a rank cell containing 1/3.
        assertEquals(List.of("总答题量", "14", "道"), AppRunner.texts(figures.getAdapter().getView(0, null, figures)));
        // 11 right out of 14 gives 11 / 14 = 0.785714…, shown as 78.57 with two decimals.
        assertEquals(List.of("正确率", "78.57", "%"), AppRunner.texts(figures.getAdapter().getView(1, null, figures)));
        assertTrue(AppRunner.texts(figures.getAdapter().getView(2, null, figures)).contains("14道"));
        assertTrue(AppRunner.texts(figures.getAdapter().getView(3, null, figures)).contains("1/3"));
        // All of liming's maths answers are on 有理数, so the list must hold a single row.
        assertEquals(1, points.getAdapter().getCount());
        View point = points.getAdapter().getView(0, null, points);
        assertTrue(AppRunner.texts(point).contains("有理数"));
        point.performClick();
        TaskAnswerActivity answer = (TaskAnswerActivity) AppRunner.next();
        // The opened paper's question ids, looked up in server state, must be 1 to 5 in order.
        assertEquals(List.of(1, 2, 3, 4, 5), questions(answer.getIntent().getStringExtra("pid")));
    }
}
