/*
 * Checks the launch sequence from the launcher activity declared in the manifest. StartActivity
 * finishes at once and opens FirstActivity, and after FirstActivity's 2-second delay a first run,
 * with no stored sign-in, lands on SignInActivity.
 */
package com.ixdetro.base.activity;

import android.app.Activity;

import com.ixdetro.AppRunner;
import com.ixdetro.base.activity.login.SignInActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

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

    @Test
    public void launcherOpensSignInAfterTheSplash() throws Exception {
        Activity start = AppRunner.launch();
        assertEquals(StartActivity.class, start.getClass());
        assertTrue(start.isFinishing());
        Activity first = AppRunner.next();
        assertEquals(FirstActivity.class, first.getClass());
        // Idling the main looper for 2 seconds lets FirstActivity's delayed step run, and only
        // then is the sign-in screen started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(SignInActivity.class, AppRunner.next().getClass());
    }
}
