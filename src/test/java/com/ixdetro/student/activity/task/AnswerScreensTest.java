/*
 * Robolectric tests of answering a self-practice paper. practicePaper drives the app from sign-in
 * to a TaskAnswerActivity for a two-question section. Answers are then fed, as the page would feed
 * them, through the object the answer WebView registers as its "app" JavaScript interface. After
 * hand-in, the tests read server.state.results and papers for the paper's pid. The report, its
 * retry of wrong questions and the analysis page are each reached from the report screen that
 * handIn returns.
 */
package com.ixdetro.student.activity.task;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.ToolBarActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerScreensTest {

    /**
     * Read by the results helper and the retry test to check what the server stored.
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

    /** From the student's home: self practice (tile 3), 数学 chosen in the title's subject grid, the first
     * chapter section (1.1 正数和负数: questions 1 and 2) started; the answer screen it opens. */
    private TaskAnswerActivity practicePaper() throws Exception {
        Activity home = AppRunner.signIn("liming");
        GridView tiles = (GridView) home.findViewById(R.id.gv_content);
        // Tile 3 is built from the adapter rather than taken from the grid's children, and its
        // view is passed with position 3.
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        final ToolBarActivity exercise = (ToolBarActivity) AppRunner.next();
        // The title is expected to end in 语文 once loaded. Waiting for that keeps the test from
        // tapping the title to open the subject popup too early.
        AppRunner.waitFor(() -> exercise.titleView.getText().toString().endsWith("语文"));
        exercise.titleView.performClick();
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) subjects.getContentView().findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is built to find the one whose view contains 数学. The click passes a
            // null view along with that position.
            if (AppRunner.find(grid.getAdapter().getView(i, null, grid), "数学") != null) grid.performItemClick(null, i, i);
        }
        AppRunner.waitFor(() -> "初中数学".equals(exercise.titleView.getText().toString()));
        ViewPager pager = (ViewPager) exercise.findViewById(R.id.pager);
        // The chapter page is whichever of the first two pager children holds the sp_version view,
        // since a ViewPager's child order need not match its page order.
        View chapters = pager.getChildAt(0).findViewById(R.id.sp_version) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        chapters.findViewById(R.id.btn_start_choose).performClick();
        return (TaskAnswerActivity) AppRunner.next();
    }

    private static TaskAnswerActivity.AnswerInterface page(TaskAnswerActivity answer) {
        // The interface object is fetched from the shadow WebView under the name "app", so the
        // tests call the same methods the page's scripts would.
        return (TaskAnswerActivity.AnswerInterface) shadowOf(answer.webView).getJavascriptInterface("app");
    }

    private static List<State.Result> results(String pid) {
        List<State.Result> list = new ArrayList<>();
        // r.pid is turned into a string before comparing, so a pid extra "7" matches a stored pid
        // of 7.
        for (State.Result r : server.state.results) if (pid.equals("" + r.pid)) list.add(r);
        return list;
    }

    /** Hands in question 1 right (C) and question 2 wrong (A) through the page's interface; the report. */
    private ExerciseReportActivity handIn(TaskAnswerActivity answer) throws Exception {
        // Question 1 is answered C and question 2 is answered A. The tests expect one of the two
        // right and a score of 50.
        page(answer).setAnswers("[{\"question_id\":\"1\",\"parent_id\":\"0\",\"answer\":\"C\"},"
                + "{\"question_id\":\"2\",\"parent_id\":\"0\",\"answer\":\"A\"}]");
        page(answer).submit();
        return (ExerciseReportActivity) AppRunner.next();
    }

    @Test
    public void answersHandedInThroughThePageAreUploadedOnceAndScored() throws Exception {
        TaskAnswerActivity answer = practicePaper();
        String pid = answer.getIntent().getStringExtra("pid");
        assertEquals(1, answer.getIntent().getIntExtra("paperType", 0));
        ExerciseReportActivity report = handIn(answer);
        // Settle lets the upload finish before the server's results are read.
        AppRunner.settle();
        List<State.Result> handedIn = results(pid);
        // Exactly one result for the pid is expected after submit, so a second upload of the same
        // paper would fail here.
        assertEquals(1, handedIn.size());
        assertEquals("C", handedIn.get(0).answers.get("1"));
        assertEquals(1, handedIn.get(0).right);
        assertEquals(50, handedIn.get(0).score);
        assertEquals("" + handedIn.get(0).id, report.getIntent().getStringExtra("resultId"));
    }

    @Test
    public void theAnswerCardCountsTheUnansweredQuestionsAndHandsThePaperIn() throws Exception {
        TaskAnswerActivity answer = practicePaper();
        String pid = answer.getIntent().getStringExtra("pid");
        // Only question 2 is answered (B), so the answer card is expected to show one unanswered
        // question and the server to score the paper 50.
        page(answer).setAnswers("[{\"question_id\":\"2\",\"parent_id\":\"0\",\"answer\":\"B\"}]");
        shadowOf(answer).clickMenuItem(R.id.action_answer_card);
        final Activity card = AppRunner.next();
        AppRunner.waitFor(() -> AppRunner.texts(card).contains("还有1道题未作答"));
        card.findViewById(R.id.btn_submit).performClick();
        // The screen shown after hand-in is taken but not checked; only the server's result is
        // asserted.
        AppRunner.next();
        assertEquals(1, results(pid).size());
        assertEquals(50, results(pid).get(0).score);
    }

    @Test
    public void theReportShowsTheScoreAndCorrectingMakesAPaperOfTheWrongQuestions() throws Exception {
        final ExerciseReportActivity report = handIn(practicePaper());
        // The report shows the score as a percentage: 1 right out of 2 gives 50%.
        AppRunner.waitFor(() -> AppRunner.texts(report).contains("50%"));
        report.findViewById(R.id.btn_retry_mistake).performClick();
        TaskAnswerActivity retry = (TaskAnswerActivity) AppRunner.next();
        String pid = retry.getIntent().getStringExtra("pid");
        // The retry paper must hold only question 2, the one answered wrong; papers with other
        // pids are not checked.
        for (State.Paper p : server.state.papers) if (pid.equals("" + p.pid)) assertEquals(List.of(2), p.qids);
        // The retry URL ends with the new pid alone, with no task_id part as a class task's URL
        // has.
        assertTrue(retry.getIntent().getStringExtra("url").endsWith("&pid=" + pid));
    }

    @Test
    public void theAnswerCardsAnalysisButtonOpensTheAnalysisOfThisResult() throws Exception {
        final ExerciseReportActivity report = handIn(practicePaper());
        // The button may be added only after the report loads, so the test waits until
        // findViewById finds it.
        AppRunner.waitFor(() -> report.findViewById(R.id.btn_look_answer) != null);
        report.findViewById(R.id.btn_look_answer).performClick();
        Activity analysis = AppRunner.next();
        assertEquals(AnswerAnalyticsActivity.class, analysis.getClass());
        String resultId = report.getIntent().getStringExtra("resultId");
        assertEquals(resultId, analysis.getIntent().getStringExtra("resultId"));
        String url = shadowOf((WebView) analysis.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The analysis page must be loaded for this result id. Fetching that same URL from the
        // server must give a page showing 得分：50 分, the score handed in.
        assertTrue(url.endsWith("&result_id=" + resultId));
        assertTrue(AppRunner.fetch(url, null).contains("得分：50 分"));
    }
}
