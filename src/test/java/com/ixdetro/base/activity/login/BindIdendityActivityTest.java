/*
 * Checks that a new user, one with no identity on the server, is taken to a screen to choose an
 * identity before reaching a home. The sign-in screen starts the binding screen for a result, and
 * the chosen identity is sent to the server. The binding screen's result is then handed back to
 * the sign-in screen, which opens the home for that identity.
 */
package com.ixdetro.base.activity.login;

import android.widget.EditText;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.parent.activity.ParentMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindIdendityActivityTest {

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

    @Test
    public void aNewUserWhoChoosesParentIsAParentOnTheServerAndLandsOnTheParentHome() throws Exception {
        // The screen is built directly, not through AppRunner, so settle does not close it.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.et_name)).setText("xinyonghu");
        ((EditText) signIn.findViewById(R.id.et_password)).setText("123456");
        signIn.findViewById(R.id.bt_login).performClick();
        final BindIdendityActivity bind = (BindIdendityActivity) AppRunner.next();
        // The binding screen has to be started for a result with this request code, or the result
        // passed back at the end would not be matched.
        assertEquals(EventConstant.BIND_IDENTITY, shadowOf(signIn).getNextStartedActivityForResult().requestCode);
        // the subjects request that the screen sends on opening is answered first: a second's wait, as in
        // settle(), which would now also close the screens
        final long answered = System.currentTimeMillis() + 1000;
        // The wait idles the looper without closing any screens, so the binding screen's opening
        // request is answered before the taps.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > answered;
            }
        });
        bind.findViewById(R.id.rb_parent).performClick();
        bind.findViewById(R.id.bt_reset_ok).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        // Identity "3" on the server is the parent identity chosen with the parent button.
        assertEquals("3", AppRunner.user("xinyonghu").identity);
        // The result is handed back explicitly, since the two screens were started separately and
        // the result is not passed back on its own.
        shadowOf(signIn).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(ParentMainActivity.class, AppRunner.next().getClass());
    }
}
