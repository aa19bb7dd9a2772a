/*
 * Robolectric tests cover the settings screens and other screens reached from the home screens:
 * cache clearing and logout, about, feedback, binding a mobile number, changing the password,
 * choosing a school and the subject popup. They run against the SchoolServer that AppRunner starts
 * before the class and stops after it. Each test signs in, clicks through real views, and confirms
 * the outcome both on screen and in server.state. Where a reply arrives asynchronously, the test
 * polls with AppRunner.waitFor. Small helpers handle tapping by visible text, typing into edit
 * fields and waiting for a screen to finish.
 */
package com.ixdetro.base.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.student.activity.main.ExerciseActivity;
import com.ixdetro.student.activity.start.StudentMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Shared by all tests; its state holds the suggestions, codes, schools and users that the
     * tests inspect or extend.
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

    /** A teacher's settings, opened from the me tab. */
    private static SettingActivity openSettings(String teacher) throws Exception {
        // The activity signIn returns is the home screen; its setting_tv view must start
        // SettingActivity, or the cast fails.
        AppRunner.signIn(teacher).findViewById(R.id.setting_tv).performClick();
        return (SettingActivity) AppRunner.next();
    }

    /** Taps the visible view that shows this text (rows and dialog buttons without an id). */
    private static void tap(View root, String text) {
        // Used for rows and dialog buttons that have no id; the assertion message names the text,
        // so a failure shows which label was not found.
        View found = AppRunner.find(root, text);
        assertTrue("no view shows " + text, found != null);
        found.performClick();
    }

    /**
     * The id must belong to an EditText on that screen, otherwise the cast throws.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void waitForFinish(final Activity screen) throws Exception {
        // A screen finishes only after a server reply arrives, so isFinishing is polled rather
        // than checked once.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void clearCacheEmptiesTheImageCacheAndLogoutOpensSignIn() throws Exception {
        // A 4096-byte file is written straight into the image loader's disk-cache directory so the
        // settings screen has something to report in KB (4096 bytes is 4 KB); mkdirs covers a
        // directory that does not exist yet.
        File cache = MyApplication.newInstance().getImageLoader().getDiskCache().getDirectory();
        cache.mkdirs();
        Files.write(new File(cache, "avatar-1001").toPath(), new byte[4096]);
        AppRunner.signIn("wangli").findViewById(R.id.setting_tv).performClick();
        SettingActivity settings = (SettingActivity) AppRunner.next();
        TextView size = (TextView) settings.findViewById(R.id.seeting_cache);
        assertTrue(size.getText().toString().endsWith("KB"));
        ((View) size.getParent()).performClick();
        // The row that contains the size label is clicked to open the confirm dialog, and the
        // dialog's button is found by its confirm string, since it is tapped by text.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.confirm));
        // only the cache's fresh journal remains
        for (File left : cache.listFiles()) assertTrue(left.getName(), left.getName().startsWith("journal"));
        // After clearing, the label is emptied rather than set to a zero size.
        assertEquals("", size.getText().toString());
        // Clicking signin_ok on this screen must open SignInActivity and leave the application
        // logged out.
        settings.findViewById(R.id.signin_ok).performClick();
        assertEquals(SignInActivity.class, AppRunner.next().getClass());
        assertFalse(MyApplication.newInstance().islogin());
    }

    @Test
    public void aboutShowsThePackagesVersionName() throws Exception {
        SettingActivity settings = openSettings("wangli");
        settings.findViewById(R.id.setting_about).performClick();
        Activity about = AppRunner.next();
        // The shown text must be the label followed by the versionName read from the
        // PackageManager for this package.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("2.4", versionName);
        assertEquals("当前版本:2.4", ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyContentAndStoresValidInputOnTheServer() throws Exception {
        SettingActivity settings = openSettings("wangli");
        settings.findViewById(R.id.seeting_feedback).performClick();
        Activity feedback = AppRunner.next();
        // Submitting with no content must show the feed_back_hint toast and keep the screen open.
        feedback.findViewById(R.id.submitBtn).performClick();
        assertEquals(feedback.getString(R.string.feed_back_hint), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.contentEdit, "作业提醒能否提前一天？");
        // The phone field comes prefilled from the signed-in account.
        assertEquals("13800000001", ((EditText) feedback.findViewById(R.id.phoneEdit)).getText().toString());
        feedback.findViewById(R.id.submitBtn).performClick();
        waitForFinish(feedback);
        // The stored suggestions are checked through their toString, so the assertions rely on
        // each entry printing its fields as key=value.
        assertTrue(server.state.suggestions.toString().contains("content=作业提醒能否提前一天？"));
        assertTrue(server.state.suggestions.toString().contains("phone=13800000001"));
    }

    @Test
    public void aBadNumberIsRefusedAndTheIssuedCodeBindsTheNumber() throws Exception {
        SettingActivity settings = openSettings("chenjing");
        settings.findViewById(R.id.setting_count_manage).performClick();
        // A controller is kept for the account screen so it can be paused and resumed later, which
        // must make it show the new number.
        ActivityController<? extends Activity> account = AppRunner.nextController();
        account.get().findViewById(R.id.tv_band_mobile).performClick();
        Activity bind = AppRunner.next();
        // A seven-digit number is refused with the enter_correct_phone_number toast; the
        // eleven-digit number that follows must get the send_success toast.
        type(bind, R.id.et_reset_phone, "1380000");
        bind.findViewById(R.id.tv_reset).performClick();
        assertEquals(bind.getString(R.string.enter_correct_phone_number), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_reset_phone, "13912345678");
        bind.findViewById(R.id.tv_reset).performClick();
        AppRunner.waitForToast(bind.getString(R.string.send_success));
        // The code is read from the server's codes map under the same number, so the test types
        // exactly the code issued for it.
        type(bind, R.id.et_signUp_code, server.state.codes.get("13912345678"));
        bind.findViewById(R.id.bt_reset_ok).performClick();
        waitForFinish(bind);
        // The server keeps the mobile as a Long, so the expected value is boxed for assertEquals
        // to match.
        assertEquals(Long.valueOf(13912345678L), AppRunner.user("chenjing").mobile);
        account.pause().resume();
        assertEquals("13912345678", ((TextView) account.get().findViewById(R.id.userMobile)).getText().toString());
    }

    @Test
    public void aNewPasswordReplacesTheOldOneAfterTheChecks() throws Exception {
        // Here the settings entry is the setting view of a student's home rather than setting_tv;
        // the change-password row on the account screen has no id and is tapped by its string.
        AppRunner.signIn("zhaozihan").findViewById(R.id.setting).performClick();
        AppRunner.next().findViewById(R.id.setting_count_manage).performClick();
        Activity account = AppRunner.next();
        tap(account.getWindow().getDecorView(), account.getString(R.string.change_pwd));
        Activity reset = AppRunner.next();
        type(reset, R.id.pwd_old_edit, "123456");
        // The five-character abc12 is refused with pwd_tips, and a mismatched confirmation with
        // pwd_reset_world_is_not_same; only the matching abc123 goes through.
        type(reset, R.id.pwd_new_edit, "abc12");
        type(reset, R.id.pwd_agin_edit, "abc12");
        reset.findViewById(R.id.ok).performClick();
        assertEquals(reset.getString(R.string.pwd_tips), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.pwd_new_edit, "abc123");
        type(reset, R.id.pwd_agin_edit, "abc124");
        reset.findViewById(R.id.ok).performClick();
        assertEquals(reset.getString(R.string.pwd_reset_world_is_not_same), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.pwd_agin_edit, "abc123");
        reset.findViewById(R.id.ok).performClick();
        // A successful change must open SignInActivity; after that the old password must fail with
        // the error toast and the new one must reach StudentMainActivity.
        SignInActivity signIn = (SignInActivity) AppRunner.next();
        type(signIn, R.id.et_name, "zhaozihan");
        type(signIn, R.id.et_password, "123456");
        signIn.findViewById(R.id.bt_login).performClick();
        AppRunner.waitForToast("用户名或密码错误");
        type(signIn, R.id.et_password, "abc123");
        signIn.findViewById(R.id.bt_login).performClick();
        assertEquals(StudentMainActivity.class, AppRunner.next().getClass());
    }

    @Test
    public void aTypedSchoolNameListsThatSchoolAndTheChoiceIsStoredOnTheServer() throws Exception {
        // Adds ten schools copied from the first stored school, with ids 201 to 210 (200 + i) and
        // numbered names, so the search has more than one page; copying into a new HashMap leaves
        // the first school's map unchanged.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> school = new HashMap<>(server.state.schools.get(0));
            school.put("SchoolID", "" + (200 + i));
            school.put("SchoolName", "第" + i + "学校");
            server.state.schools.add(school);
        }
        Activity home = AppRunner.signIn("wangli");
        home.findViewById(R.id.me_school_layout).performClick();
        final Activity search = AppRunner.next();
        PullToRefreshListView pull = search.findViewById(R.id.school_search_list_view);
        final ListView list = pull.getRefreshableView();
        // rows returns null until the list has an adapter, so the wait checks for that before it
        // counts the first page of 10.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == 10;
            }
        });
        // pulling from the end (the library calls the listener on release) loads the next page, and
        // the list stays at its first new row
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        // The refresh listener is a private field of the pull-to-refresh library, so it is read by
        // reflection and called directly instead of simulating a drag.
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(pull)).onRefresh(pull);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The next page brings the total to 13 rows; a selection at 10 is the first row of
                // that page, counting from 0.
                return rows(list).getCount() == 13;
            }
        });
        assertEquals(10, list.getSelectedItemPosition());
        // a typed text empties the list view too, and the reply to an earlier text that comes in after
        // the next one is typed is not shown
        ((EditText) search.findViewById(R.id.filter_edit)).setText("杭州");
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // The one-second sleep separates the two typed texts, so the reply for the first can
        // arrive after the second is typed.
        Thread.sleep(1000);
        ((EditText) search.findViewById(R.id.filter_edit)).setText("明德");
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() == 1;
            }
        });
        // The single remaining row is built from the unwrapped adapter and must show the full
        // school name; clicking its content layout selects it before the save menu item is
        // pressed.
        View row = rows(list).getView(0, null, list);
        assertTrue(AppRunner.find(row, "杭州市拱墅区明德中学") != null);
        row.findViewById(R.id.content_info_layout).performClick();
        shadowOf(search).clickMenuItem(R.id.action_save);
        assertTrue(search.isFinishing());
        // The result carries the chosen name and id "103"; it is delivered to the home screen by
        // hand, and the home screen is then expected to store the choice on the server.
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("杭州市拱墅区明德中学", result.getStringExtra("schoolName"));
        assertEquals("103", result.getStringExtra("schoolId"));
        shadowOf(home).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), result);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "103".equals(AppRunner.user("wangli").school_id);
            }
        });
    }

    /** The school rows, without the pull-to-refresh header and footer. */
    private static ListAdapter rows(ListView list) {
        // Pull-to-refresh adds header and footer views, so the list's adapter is a
        // HeaderViewListAdapter to unwrap; with no adapter yet, the instanceof test fails and null
        // is returned.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void choosingMathInTheSubjectPopupSetsTheTitleAndChid() throws Exception {
        GridView tiles = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        // Tile position 3 on this student's home screen must open ExerciseActivity.
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        final ExerciseActivity exercise = (ExerciseActivity) AppRunner.next();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either condition shows that the screen has loaded its subjects: a popup is
                // already shown, or the title ends with the first subject.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                        || exercise.titleView.getText().toString().endsWith("语文");
            }
        });
        exercise.titleView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv);
        int math = -1;
        // The math tile's index is found by its text, because the test does not rely on a fixed
        // position; if several tiles match, the last one wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppRunner.find(grid.getAdapter().getView(i, null, grid), "数学") != null) math = i;
        }
        grid.performItemClick(grid.getAdapter().getView(math, null, grid), math, math);
        // Idling the main looper runs the work the click posted, before the title and the
        // preference are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The title must be the xds entry under key "2" followed by the subject name, the chosen
        // subject's chid "3" must be saved in preferences, and the popup must close.
        assertEquals(MyApplication.newInstance().xds.get("2") + "数学", exercise.titleView.getText().toString());
        assertEquals("3", MyApplication.newInstance().getPreference().getString("chid", ""));
        assertFalse(popup.isShowing());
    }
}
