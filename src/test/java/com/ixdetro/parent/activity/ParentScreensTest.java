/*
 * Robolectric tests cover the parent's home screen and the screens that its services tiles and
 * me-tab rows open, against the SchoolServer that AppRunner starts before the class and stops
 * after it. Tests sign in as parent accounts, click tiles or rows, and then check the intent
 * AppRunner records, the visible texts AppRunner collects, or server.state, polling with
 * AppRunner.waitFor for replies. Pages shown in WebViews are checked by fetching their last loaded
 * address through AppRunner.fetch. Binding a child and reloading the task list span several
 * screens and depend on order: a paused screen is resumed only after the server state it reloads
 * has changed.
 */
package com.ixdetro.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.personal.PersonalInfoActivity;
import com.ixdetro.base.activity.personal.SettingActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.parent.activity.clz.ChildClassActivity;
import com.ixdetro.parent.activity.task.AnswerAnalyticsActivity;
import com.ixdetro.student.activity.main.MySubjectActivity;
import com.ixdetro.student.activity.task.TaskReportActivity;
import com.ixdetro.teacher.activity.clz.ClassDetailsActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's home (J81-J83) and the screens its tiles and rows open (J84-J87). */
@RunWith(RobolectricTestRunner.class)
public class ParentScreensTest {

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

    /** Taps a tile of the services grid (J82) on the parent's home and starts the screen it opens. */
    private static Activity tile(Activity home, int position) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.gvContentGrid);
        // getChildAt needs the grid's child views to exist, so the position is also the child
        // index; the activity that the click starts is returned.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return AppRunner.next();
    }

    private static void waitForText(final Activity screen, final String text) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the exact string is among the screen's visible texts as AppRunner
                // collects them.
                return AppRunner.texts(screen).contains(text);
            }
        });
    }

    /** The address the screen's WebView loaded. */
    private static String page(Activity screen) {
        // The shadow WebView only records the address it was asked to load, so tests fetch that
        // address themselves to check the page's content.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void homeHasThreeTabs() throws Exception {
        Activity home = AppRunner.signIn("lijianguo");
        assertEquals(ParentMainActivity.class, home.getClass());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The pager has three pages and opens on the middle one, index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> texts = AppRunner.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("消息", "服务", "我", "孩子班级", "学习情况", "孩子作业")));

        // a swipe to the last page (Robolectric's TabHost keeps the tab views out of the TabWidget)
        pager.setCurrentItem(2);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "个人中心".equals(((ParentMainActivity) home).titleView.getText().toString());
            }
        });
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void servicesTilesOpenTheirScreens() throws Exception {
        Activity home = AppRunner.signIn("lijianguo");
        GridView grid = (GridView) home.findViewById(R.id.gvContentGrid);
        // Tiles 0, 1 and 2 must start these three screens in this order; only the started intent's
        // class name is checked.
        String[] screens = {ChildClassActivity.class.getName(), ParentStudyConditionActivity.class.getName(),
                MySubjectActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i], AppRunner.nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void meTabShowsTheParentAndOpensItsRows() throws Exception {
        Activity home = AppRunner.signIn("lijianguo");
        List<String> texts = AppRunner.texts(home);
        // The me tab must show the parent's name and account number, and its three rows must start
        // the info, settings and children screens.
        assertTrue(texts.toString(), texts.containsAll(List.of("李建国", "账号：1004")));
        home.findViewById(R.id.fl_buttom_me_person_info).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
        home.findViewById(R.id.fl_buttom_me_config).performClick();
        assertEquals(SettingActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
        home.findViewById(R.id.flMyChildren).performClick();
        assertEquals(ParentChildActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());
    }

    @Test
    public void bindMyChild() throws Exception {
        Activity home = AppRunner.signIn("zhaoqiang");
        GridView grid = (GridView) home.findViewById(R.id.gvContentGrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The class screen is kept as a controller and paused, so it can be resumed after the
        // binding to see whether it reloads.
        ActivityController<? extends Activity> classes = AppRunner.nextController();
        assertTrue(AppRunner.texts(classes.get()).contains("绑定孩子"));
        classes.pause();
        home.findViewById(R.id.flMyChildren).performClick();
        String url = page(AppRunner.next());
        // The children page's address carries the access token as a query parameter.
        assertTrue(url, url.contains("user/my-child?access-token="));

        // the page's form: an unknown name gets the page's message, a student's name sends the request
        assertTrue(AppRunner.fetch(url, "username=nobody").contains("没有这个学生账号。"));
        assertTrue(AppRunner.fetch(url, "username=zhaozihan").contains("已向 赵子涵 发送绑定申请，等待孩子同意。"));
        // The bind request must be the newest message in server.state, addressed to the student's
        // uid and sent from the parent's uid.
        State.Message request = server.state.messages.get(server.state.messages.size() - 1);
        assertEquals(AppRunner.user("zhaozihan").uid, request.to);
        assertEquals(AppRunner.user("zhaoqiang").uid, request.from_uid);

        // zhaozihan, signed in on her own phone, accepts in her page (message/parent-apply)
        JSONObject login = new JSONObject(AppRunner.fetch(server.baseUrl() + "v1/user/login", "username=zhaozihan&password=123456"));
        // A token from the student's own login is used to accept the request by its message id;
        // afterwards the parent's record on the server holds the student's uid as a string.
        String token = login.getJSONObject("data").getString("access_token");
        AppRunner.fetch(server.baseUrl() + "h5/message/parent-apply?access-token=" + token + "&_id=" + request.id, "");
        assertEquals("" + AppRunner.user("zhaozihan").uid, AppRunner.user("zhaoqiang").parent);

        // back on the parent's phone, 我的孩子 shows her and fetches the user again; the class screen, returned to,
        // shows her class in place of the bind prompt
        home.findViewById(R.id.flMyChildren).performClick();
        // Reopening the page must now show the child; the app also fetches the user again, so its
        // cached parent field is polled until it matches.
        assertTrue(AppRunner.fetch(page(AppRunner.next()), null).contains("姓名：赵子涵"));
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1006".equals(MyApplication.newInstance().getUserInfo().getParent());
            }
        });
        // Resuming the paused class screen must reload it, so that the child's class replaces the
        // bind prompt.
        classes.resume();
        waitForText(classes.get(), "七年级(2)班");
        assertFalse(AppRunner.texts(classes.get()).contains("绑定孩子"));
    }

    @Test
    public void childClassesShowTheBindPromptOrTheChildsClass() throws Exception {
        // An account without a child gets the bind prompt, whose button opens the children screen;
        // the next account lists exactly one class row.
        Activity classes = tile(AppRunner.signIn("zhangjun"), 0);
        assertTrue(AppRunner.texts(classes).contains("绑定孩子"));
        classes.findViewById(R.id.btn_bind).performClick();
        assertEquals(ParentChildActivity.class.getName(), AppRunner.nextIntent().getComponent().getClassName());

        classes = tile(AppRunner.signIn("lijianguo"), 0);
        waitForText(classes, "七年级(1)班");
        final RecyclerView list = (RecyclerView) classes.findViewById(android.R.id.list);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).performClick();
        Activity details = AppRunner.next();
        assertEquals(ClassDetailsActivity.class, details.getClass());
        // The class id reaches the details screen as an int extra, whereas the task list below
        // receives it as a string.
        assertEquals(20161, details.getIntent().getIntExtra("clsId", 0));
        waitForText(details, "七年级(1)班");
        List<String> texts = AppRunner.texts(details);
        // The details screen must show the class number, the head teacher, the school and the
        // member count sent by the server.
        assertTrue(texts.toString(), texts.containsAll(List.of("班级号：20161", "班主任：王丽", "杭州市西湖区文澜中学", "5人")));
    }

    @Test
    public void studyTrendShowsTheChildsFiguresInMaths() throws Exception {
        final ParentStudyConditionActivity trend = (ParentStudyConditionActivity) tile(AppRunner.signIn("lijianguo"), 1);
        // the first subject (语文) is shown first; the title opens the subject picker
        waitForText(trend, "初中语文");
        trend.titleView.performClick();
        GridView subjects = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv);
        // The popup's item click is made with a null view at position 1, the second subject.
        subjects.performItemClick(null, 1, 1);
        waitForText(trend, "初中数学");
        // liming's answers in 数学 (results 225, 226, 230): 14 questions, 11 right, all of 有理数;
        // the other two students answered fewer, so he ranks 1 of 3
        waitForText(trend, "有理数");
        // 78.57 is 11 right out of 14 as a percentage with two decimals: 11 / 14 = 0.785714, shown
        // as 78.57; the rank 1/3 comes from the other two students answering fewer questions.
        List<String> texts = AppRunner.texts(trend);
        assertTrue(texts.toString(), texts.containsAll(List.of("14", "78.57", "14道", "1/3")));
    }

    @Test
    public void childTasksOpenTheReportOrTheAnswerAnalysis() throws Exception {
        Activity subjects = tile(AppRunner.signIn("lijianguo"), 2);
        // The subject list must show exactly one class before its first row is clicked.
        final RecyclerView classes = (RecyclerView) subjects.findViewById(R.id.rv_list);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return classes.getChildCount() == 1;
            }
        });
        classes.getChildAt(0).performClick();
        Activity tasks = AppRunner.next();
        assertEquals(ChildTaskListActivity.class, tasks.getClass());
        assertEquals("七年级(1)班", tasks.getIntent().getStringExtra("clsName"));
        // The task list gets both the class name and the class id as string extras.
        assertEquals("20161", tasks.getIntent().getStringExtra("clsId"));
        waitForText(tasks, "整式的加减 小测");
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_list);

        // the newest day is open: 整式的加减 小测, not answered yet, opens the answer analysis of its paper
        list.performItemClick(null, 1, 0);
        Activity analysis = AppRunner.next();
        assertEquals(AnswerAnalyticsActivity.class, analysis.getClass());
        assertEquals("102", analysis.getIntent().getStringExtra("pid"));
        assertTrue(AppRunner.fetch(page(analysis), null).contains("整式的加减 小测 答案解析"));

        // the next day, 第一章 有理数 单元测试, is done: its report (result 225, 5 of 7 right)
        list.performItemClick(null, 2, 1);
        list.performItemClick(null, 3, 0);
        Activity report = AppRunner.next();
        assertEquals(TaskReportActivity.class, report.getClass());
        assertEquals("225", report.getIntent().getStringExtra("resultId"));
        // 5 right out of 7 is 71.4 percent, shown as 71%.
        waitForText(report, "71%");

        // the list is loaded again, each task once, on a task created, on a pull, and on a pull after one that failed offline
        EventBus.getDefault().post(new BusEvent(EventConstant.CREATE_SUBJECT_SUCCESS));
        reloaded(tasks);
        // The SwipeRefreshLayout's listener is a private field, read through ReflectionHelpers and
        // called directly instead of simulating a swipe.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(tasks.findViewById(R.id.task_refresh), "mListener");
        pull.onRefresh();
        reloaded(tasks);
        ConnectivityManager connectivity = (ConnectivityManager) tasks.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline pull.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(connectivity);
        // With no active network, a pull must end in the failure toast with the empty image shown;
        // restoring the kept network then lets the next pull rebuild the list.
        net.setActiveNetworkInfo(null);
        pull.onRefresh();
        AppRunner.waitForToast("网络请求失败，请检查网络连接");
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.empty_img).getVisibility());
        net.setActiveNetworkInfo(online);
        pull.onRefresh();
        reloaded(tasks);
    }

    /** Waits for the child's task list to be built again; it shows the newest task once, not the empty image. */
    private static void reloaded(final Activity tasks) throws Exception {
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_list);
        // The old adapter is captured so the wait requires a new one, not merely text that was
        // already on screen.
        final ExpandableListAdapter before = list.getExpandableListAdapter();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != before && AppRunner.texts(tasks).contains("整式的加减 小测");
            }
        });
        // The newest task must appear exactly once, so rows appended on top of the old ones would
        // fail the check, and the empty image must be hidden again.
        assertEquals(1, Collections.frequency(AppRunner.texts(tasks), "整式的加减 小测"));
        assertEquals(View.GONE, tasks.findViewById(R.id.empty_img).getVisibility());
    }
}
