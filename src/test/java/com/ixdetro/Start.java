package com.ixdetro;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start command (README): starts the server stand-in, then the app from the launcher
 * activity that the manifest declares, under Robolectric (the app's host here), follows the
 * screens it opens and reports the one that shows.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before JUnit creates the Robolectric runner, which is what reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit code is 0 only if the launch test passed, so the command can be checked from a
        // script.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            AppRunner.startServer();
            Activity screen = AppRunner.launch();
            // StartActivity opens FirstActivity, which waits 2 seconds before its next screen.
            while (true) {
                // Each round moves the clock 2 s, which covers FirstActivity's delay. The first
                // screen that is not finishing is the one reported; any other is followed to the
                // next screen it started.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                if (!screen.isFinishing()) break;
                screen = AppRunner.next();
            }
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Title: " + screen.getTitle());
            System.out.println("Texts: " + AppRunner.texts(screen));
            AppRunner.stopServer();
        }
    }
}
