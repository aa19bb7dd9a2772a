/*
 * Checks that a session whose user has since signed in elsewhere is asked to sign in again. The
 * test signs a user in through the app, then signs the same user in with a raw HTTP login, which
 * leaves the app holding the older session. It then advances the main looper's clock so the
 * message centre's periodic check runs, and waits for the home's dialog. The server runs once per
 * class, and the @After settle keeps late replies and open screens from reaching the next test.
 */
package com.ixdetro.base.activity;

import android.os.Looper;
import android.view.View;

import com.ixdetro.AppRunner;
import com.ixdetro.base.activity.login.SignInActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountInvalidateTest {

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

    /** The same user signs in on another device: a plain POST to the stand-in's user/login. */
    private static void signInElsewhere(String name) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "v1/user/login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json;charset=GBK");
        http.getOutputStream().write(("{\"username\":\"" + name + "\",\"password\":\"123456\"}").getBytes(StandardCharsets.UTF_8));
        // Errcode 0 in the reply means the second login succeeded, so the app's session is now the
        // older one.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errcode\":0"));
    }

    @Test
    public void aSignInElsewhereAsksTheFirstSessionToSignInAgain() throws Exception {
        final BaseActivity home = (BaseActivity) AppRunner.signIn("liming");
        // The second login has to come after the app's sign-in; otherwise the app would hold the
        // newer session and the check would pass.
        signInElsewhere("liming");
        // The message centre's next check (every 30 s) still carries the first session's token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The check's reply comes back on another thread, so the dialog only appears after waitFor
        // has idled the looper a few times.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.dialog != null && home.dialog.isShowing();
            }
        });
        View dialog = home.dialog.getWindow().getDecorView();
        assertNotNull(AppRunner.find(dialog, "您的账号已在其它地方登录,是否重新登录?"));
        AppRunner.find(dialog, "是").performClick();
        // Confirming the dialog signs the app out before the sign-in screen is checked.
        assertFalse(MyApplication.newInstance().islogin());
        assertEquals(SignInActivity.class, AppRunner.next().getClass());
    }
}
