/*
 * Drives the teacher's task report screens under Robolectric against a local SchoolServer and
 * checks what they show against the server's recorded state. report() signs in as wangli, walks
 * from the home grid to the task list, opens the row for one task and class, and waits for that
 * report to load. ranking() then takes the class-rank fragment out of the report. The server
 * starts once before all tests and stops after them, and AppRunner.settle runs after each test.
 */
package com.ixdetro.teacher.activity.task;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.student.activity.task.TaskAnswerActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskReportScreensTest {

    /**
     * Shared by every test; assertions read server.state directly so the screens are compared with
     * what the server holds.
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

    /** From the teacher's home: the tasks tile, the task of that name and class, and its report once loaded. */
    private static TaskReportActivity report(String task, String clazz) throws Exception {
        Activity home = AppRunner.signIn("wangli");
        ((GridView) home.findViewById(R.id.gv_content_grid)).performItemClick(null, 2, 2);
        Activity tasks = AppRunner.next();
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_expandlistview);
        // A non-null adapter is taken as the sign that the task list has loaded; reading groups
        // before that would find no adapter.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child row is built through the adapter and its texts collected, so matching
                // goes by what the row would show, and both the task name and the class must
                // appear.
                List<String> row = AppRunner.texts(adapter.getChildView(g, c, false, null, list));
                if (row.contains(task) && row.contains(clazz)) {
                    // The group is expanded first because getFlatListPosition only gives a usable
                    // flat position for children of expanded groups.
                    list.expandGroup(g);
                    int p = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, p, list.getItemIdAtPosition(p));
                }
            }
        }
        final TaskReportActivity report = (TaskReportActivity) AppRunner.next();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null detailList is taken as the report having received its data.
                return report.detailList != null;
            }
        });
        return report;
    }

    /**
     * Returns the first ClassRankFragment held by the report's fragment manager, or fails the test
     * when there is none.
     */
    private static ClassRankFragment ranking(TaskReportActivity report) {
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassRankFragment) return (ClassRankFragment) f;
        }
        throw new AssertionError("no ranking");
    }

    /**
     * zhangxiaoyu hands in task 1 as the app does with the answers the test page hands it (the page itself
     * takes no post): 2 of its 7 questions right.
     */
    private static void zhangxiaoyuHandsInTask1() throws Exception {
        // The login request sends a JSON body; setDoOutput makes the connection send it as a POST.
        HttpURLConnection login = (HttpURLConnection) new URL(server.baseUrl() + "v1/user/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"username\":\"zhangxiaoyu\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8));
        // The "\\A" delimiter makes Scanner return the whole response body as one token.
        String reply = new Scanner(login.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The token sits at data.access_token in the login reply and goes into the access-token
        // query parameter below.
        String token = new org.json.JSONObject(reply).getJSONObject("data").getString("access_token");
        String answers = "[{\"question_id\":\"1\",\"parent_id\":\"0\",\"answer\":\"C\"},"
                + "{\"question_id\":\"2\",\"parent_id\":\"0\",\"answer\":\"B\"},"
                + "{\"question_id\":\"3\",\"parent_id\":\"0\",\"answer\":\"B\"}]";
        // The form body carries pid, task_id and the answers JSON URL-encoded; an errcode of 0 in
        // the reply is required for the hand-in to count.
        String handedIn = AppRunner.fetch(server.baseUrl() + "v1/test-result/upload-answer?access-token=" + token,
                "pid=101&task_id=1&answer=" + URLEncoder.encode(answers, "UTF-8"));
        assertEquals(0, new org.json.JSONObject(handedIn).getInt("errcode"));
    }

    @Test
    public void theReportMatchesTheServerAndRanksHighestFirst() throws Exception {
        zhangxiaoyuHandsInTask1();
        TaskReportActivity report = report("第一章 有理数 单元测试", "七年级(1)班");
        int sum = 0, done = 0;
        for (State.Result r : server.state.results) {
            if (r.task_id == 1) {
                sum += r.score;
                done++;
            }
        }
        // Exactly two results for task 1 must exist once the hand-in above is recorded.
        assertEquals(2, done);
        // The rate is the integer mean of the scores, so fractions are cut off: with the ranked
        // scores 71 and 29 the sum is 100, 100 / 2 = 50, and the label must read "50%".
        assertEquals(sum / done + "%", ((TextView) report.findViewById(R.id.task_report_accuracy_rate)).getText().toString());
        // After the hand-in, the label must report zero students still to submit.
        assertEquals("未提交：0人", ((TextView) report.findViewById(R.id.claz_upload_rate)).getText().toString());
        List<String> scores = new ArrayList<>();
        for (SubmitDetail d : ranking(report).classRankList) scores.add(d.getScore());
        // getScore gives strings, so the ranking, highest first, is compared as the text "[71,
        // 29]".
        assertEquals("[71, 29]", scores.toString());
    }

    @Test
    public void remindingTellsOnlyTheStudentsWhoHaveNotHandedIn() throws Exception {
        TaskReportActivity report = report("整式的加减 小测", "七年级(1)班");
        // One student of the class has not handed in this task.
        assertEquals("未提交：1人", ((TextView) report.findViewById(R.id.claz_upload_rate)).getText().toString());
        // Tapping the not-submitted row opens the notify screen; its notify-all button sends the
        // reminders, and the toast is awaited before the server's messages are read.
        report.findViewById(R.id.unsubmit_layout).performClick();
        NotifyStudentActivity notify = (NotifyStudentActivity) AppRunner.next();
        notify.findViewById(R.id.btn_all_notify).performClick();
        AppRunner.waitForToast("已提醒学生提交作业");
        List<Integer> told = new ArrayList<>();
        for (State.Message m : server.state.messages) {
            if (m.content.equals("请尽快完成作业：整式的加减 小测")) told.add(m.to);
        }
        // Only user 1002 may receive this task's reminder text.
        assertEquals("[1002]", told.toString());
    }

    @Test
    public void oneStudentsReportAndRetryingTheWrongQuestions() throws Exception {
        TaskReportActivity report = report("第一章 有理数 单元测试", "七年级(1)班");
        ClassRankFragment ranking = ranking(report);
        // The loop below walks the ranking until the row with result id "225"; with no such row,
        // get runs past the end and the test fails with IndexOutOfBoundsException.
        int row = 0;
        while (!"225".equals(ranking.classRankList.get(row).getResult_id())) row++;
        // The row index serves as both position and id of the click.
        ranking.mListView.performItemClick(null, row, row);
        final ReportActivity student = (ReportActivity) AppRunner.next();
        // The student report counts as loaded once its progress arc label reads "71%".
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "71%".equals(((TextView) student.findViewById(R.id.mSeekArcProgress1)).getText().toString());
            }
        });
        assertTrue(AppRunner.texts(student).contains("班级排名"));
        student.findViewById(R.id.btn_retry).performClick();
        Activity answer = AppRunner.next();
        assertEquals(TaskAnswerActivity.class, answer.getClass());
        // doagain set to 1 marks the answer screen as a retry, and its pid names a paper the
        // server now holds.
        assertEquals(1, answer.getIntent().getIntExtra("doagain", 0));
        String pid = answer.getIntent().getStringExtra("pid");
        String questions = null;
        for (State.Paper p : server.state.papers) {
            if (String.valueOf(p.pid).equals(pid)) questions = p.qids.toString();
        }
        // The retry paper must hold exactly questions 4 and 6.
        assertEquals("[4, 6]", questions);
    }
}
