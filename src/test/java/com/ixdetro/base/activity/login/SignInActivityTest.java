package com.ixdetro.base.activity.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.FirstActivity;
import com.ixdetro.parent.activity.ParentMainActivity;
import com.ixdetro.student.activity.start.StudentMainActivity;
import com.ixdetro.teacher.activity.start.TeacherMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    private static SignInActivity signIn(String name, String password) {
        // Built directly, so the screen is not in AppRunner's list and settle does not close it.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.bt_login).performClick();
        return screen;
    }

    private static void assertHome(Class<? extends Activity> home, Activity shown) {
        assertEquals(home, shown.getClass());
        // Three pager pages are checked, so a screen of the right class that set up only part of
        // its tabs would fail.
        assertEquals(3, ((ViewPager) shown.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        signIn("", "123456");
        // Read without waiting, because the empty-field check toasts before any request is sent.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        signIn("liming", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        signIn("liming", "654321");
        // The server's error comes back asynchronously, so the toast is waited for.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void eachIdentityLandsOnItsOwnHome() throws Exception {
        // Each seed user stands for one identity: student, teacher and parent, in that order.
        assertHome(StudentMainActivity.class, AppRunner.signIn("liming"));
        assertHome(TeacherMainActivity.class, AppRunner.signIn("wangli"));
        assertHome(ParentMainActivity.class, AppRunner.signIn("lijianguo"));
    }

    @Test
    public void aStoredSignInGoesStraightHomeOnTheNextStart() throws Exception {
        AppRunner.signIn("wangli");
        // A new FirstActivity after a sign-in has to skip the sign-in screen and open the
        // teacher's home from the stored session.
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertHome(TeacherMainActivity.class, AppRunner.next());
    }
}
