package com.ixdetro.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.teacher.activity.task.TaskReportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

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

    /** The message centre's list on a home (tab 0), once the rows are there. */
    private static ListView messageRows(final Activity home) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = (ListView) home.findViewById(android.R.id.list);
                // Three rows, one per message type, mean the first check has filled the list.
                return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() == 3;
            }
        });
        return (ListView) home.findViewById(android.R.id.list);
    }

    /** The message types of the centre's rows, in the order the fragment shows them (its DAO list). */
    private static List<String> types() {
        List<String> types = new ArrayList<>();
        // Position i here is taken to match adapter position i, which holds while the fragment
        // shows the DAO list in its own order.
        for (MyMessageBean m : MyApplication.newInstance().workMsgDao.getMessages()) types.add(m.getMessage_type());
        return types;
    }

    /** Taps the message centre's row of one type ("1" system, "2" class, "3" homework) and opens its screen. */
    private static Activity openMessages(String user, String type) throws Exception {
        // Every row is checked, and a click is made only where the row's type matches, so exactly
        // one screen is started for a type that appears once.
        ListView rows = messageRows(AppRunner.signIn(user));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (type.equals(types().get(i))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        return AppRunner.next();
    }

    /** Waits until the list shows the given number of rows (an emptied list may have no adapter). */
    private static void waitForRows(final ListView list, final int count) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // A list with no adapter counts as zero rows, so waiting for 0 works after the
                // last row is removed.
                return (adapter == null ? 0 : adapter.getCount()) == count;
            }
        });
    }

    private static List<String> rowTexts(ListView list, int position) {
        // A new row view is inflated and bound for that position, so its texts are read without it
        // being on screen.
        return AppRunner.texts(list.getAdapter().getView(position, null, list));
    }

    private static State.Message message(String id) {
        for (State.Message m : server.state.messages) if (m.id.equals(id)) return m;
        return null;
    }

    private static State.Clazz clazz(int id) {
        for (State.Clazz c : server.state.classes) if (c.class_id == id) return c;
        return null;
    }

    @Test
    public void aTeachersRowsCountTheUnreadMessagesAndTheTabBadgeTheirSum() throws Exception {
        // Restarting brings back the seed, so the unread counts are not changed by messages other
        // tests have read, deleted or added.
        server = AppRunner.startServer();
        final Activity home = AppRunner.signIn("wangli");
        final ListView rows = messageRows(home);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tab badge shows the sum of the unread counts, 1 + 1 + 1 = 3, so its "3"
                // appearing means all three rows have loaded.
                return AppRunner.texts(home).contains("3");
            }
        });
        HashMap<String, List<String>> byType = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            // The rows are keyed by type because the list's order is not fixed, which lets each
            // row be checked as system, class or homework.
            byType.put(types().get(i), rowTexts(rows, i));
        }
        assertTrue(byType.get("1").contains("欢迎使用智慧课堂，祝您工作顺利！"));
        assertTrue(byType.get("1").contains("1"));
        assertTrue(byType.get("2").contains("1"));
        assertTrue(byType.get("3").contains("1"));
    }

    @Test
    public void theCentreStopsPollingWhenItsHomeIsClosed() throws Exception {
        messageRows(AppRunner.signIn("wangli"));
        // Settling here closes the home, so any poll the centre still had queued would stay in the
        // looper.
        AppRunner.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // a poll's time, were it still on
        // A zero next-task time means nothing is left queued after a full poll interval.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aDeletedSystemMessageIsMarkedOnTheServerAndLeavesTheList() throws Exception {
        Activity screen = openMessages("wangli", "1");
        assertEquals(SystemMessageActivity.class, screen.getClass());
        ListView list = (ListView) screen.findViewById(R.id.listView);
        waitForRows(list, 1);
        // The row's remove button is tapped on a freshly bound view, which reaches the same
        // adapter handlers as the row on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.message_remove).performClick();
        waitForRows(list, 0);
        assertEquals(3, message("5e1a00000000000000000201").status);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void acceptingAJoinRequestAddsTheStudentAndRejectingLeavesHimOut() throws Exception {
        // The added join request is still pending (event status 1), from user 1002 for class
        // 20162, so the teacher's class list shows it next to the seed request.
        State.Message request = new State.Message();
        request.id = "5e1a0000000000000000f001";
        request.to = 1001;
        request.type = 2;
        request.content = "李明申请加入七年级(2)班";
        request.from_uid = 1002;
        request.to_class_id = 20162;
        request.event = new HashMap<>();
        request.event.put("status", 1);
        request.event.put("type", 1);
        server.state.messages.add(request);
        Activity screen = openMessages("wangli", "2");
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitForRows(list, 2);
        // If row 0 shows that name, zhang is 0 and 1 - zhang picks row 1 for the added request;
        // otherwise the positions swap.
        int zhang = rowTexts(list, 0).toString().contains("张小雨") ? 0 : 1;
        // Both taps go out before either reply comes back; each reply is taken as its own request's.
        list.getAdapter().getView(zhang, null, list).findViewById(R.id.tv_msg_agree).performClick();
        // Rejecting is tapped before the agree reply arrives, so each reply must update the
        // request it belongs to.
        list.getAdapter().getView(1 - zhang, null, list).findViewById(R.id.tv_msg_regirect).performClick();
        AppRunner.waitForToast(screen.getString(R.string.join_tip));
        // The test waits for a single row to remain after both replies.
        waitForRows(list, 1);
        // Agreeing on the seed request's row is expected to add student 1003, while rejecting
        // leaves 1002 out of the class.
        assertTrue(clazz(20162).members.contains(1003));
        assertEquals(3, request.status);
        assertFalse(clazz(20162).members.contains(1002));
    }

    @Test
    public void aRecycledRowReadsAndActsForTheRequestItShowsNow() throws Exception {
        // Restarting drops the join request and class changes that the previous test may have
        // made.
        server = AppRunner.startServer();
        State.Message rejected = new State.Message();
        rejected.id = "5e1a0000000000000000f002";
        rejected.to = 1001;
        rejected.type = 2;
        rejected.nickname = "李明";
        rejected.event = new HashMap<>();
        // Event status 3 marks this request as already handled, so its row should offer no reject
        // action.
        rejected.event.put("status", 3);
        server.state.messages.add(rejected);
        ListView list = (ListView) openMessages("wangli", "2").findViewById(R.id.listView);
        waitForRows(list, 2);
        int zhang = rowTexts(list, 0).toString().contains("张小雨") ? 0 : 1;
        View row = list.getAdapter().getView(zhang, null, list);
        // Passing row as convertView rebinds the same view to the other request, the way ListView
        // recycles rows when scrolling.
        TextView reject = (TextView) list.getAdapter().getView(1 - zhang, row, list).findViewById(R.id.tv_msg_regirect);
        // False from performClick means no click listener ran, so a handled request can't be
        // rejected again.
        assertFalse(reject.performClick());
        // Rebinding back to the pending request must bring the button's text back.
        list.getAdapter().getView(zhang, row, list);
        assertEquals("拒绝", reject.getText().toString());
        // The added message is removed so later tests in this class see the seed list again.
        server.state.messages.remove(rejected);
    }

    @Test
    public void aTeacherOpensTheTaskReportAndClearAllEmptiesTheList() throws Exception {
        WorkMessageActivity screen = (WorkMessageActivity) openMessages("wangli", "3");
        ListView list = screen.listView;
        waitForRows(list, 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity report = AppRunner.next();
        assertEquals(TaskReportActivity.class, report.getClass());
        // The homework row opens the report of the task it names, passed as the task_id extra.
        assertEquals("1", report.getIntent().getStringExtra("task_id"));
        shadowOf(screen).clickMenuItem(R.id.action_empty_work_msg);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clearing asks for confirmation first, so the latest dialog's confirm button is tapped.
        AppRunner.find(confirm.getWindow().getDecorView(), screen.getString(R.string.dialog_sure)).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The server is checked first, then the screen's empty view, so a screen that only
                // cleared itself locally would not pass.
                return message("5e1a00000000000000000206").status == 3;
            }
        });
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.iv_noMessage).getVisibility() == View.VISIBLE;
            }
        });
    }
}
