package com.ixdetro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetro.base.activity.login.SignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way the tests and the start command need it: the server stand-in on one port for
 * the whole run (NetConstant reads its address once), screens started from the Intents the app
 * itself sends, and waits for the async-http replies.
 */
public class AppRunner {

    /**
     * Starts at 0 and afterwards holds the port of the first start, so every restart gets the same
     * address, which matters because NetConstant reads it only once.
     */
    private static int port;
    private static SchoolServer server;
    /** The screens started in this test, closed by settle(). */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** (Re)starts the server stand-in from its seed, on the port of the first start. */
    public static SchoolServer startServer() throws Exception {
        // The old server is stopped first so the new one can take the same port.
        if (server != null) server.stop();
        server = new SchoolServer(port).start();
        port = server.port();
        // Set only after start(), since the base URL comes from the running server.
        System.setProperty("ixdetro.baseUrl", server.baseUrl());
        System.setProperty("ixdetro.webBaseUrl", server.baseUrl() + "h5/");
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s. Each pass idles the main looper so that callbacks the reply threads
        // posted there run before the condition is checked.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Lets the replies still on their way arrive in this test, not in the next one, then closes the
     * test's screens, so that they leave the event bus and answer no later test's events.
     */
    public static void settle() throws Exception {
        // A fixed second with no condition to end it early: replies still on their way get that
        // long to land in this test.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Closed newest first, the reverse of the order they were started.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        screens.clear();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is on show when
        // returned.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** The Intent of the next screen the app started, waited for; the screen itself is not started. */
    public static Intent nextIntent() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous Callable can hand its result out.
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity() removes the Intent it returns, so each started screen
                // is handed out once only.
                intent[0] = shadowOf(app).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    /** As next(), with the screen's controller, for a screen that is paused and returned to. */
    public static ActivityController<? extends Activity> nextController() throws Exception {
        Intent intent = nextIntent();
        // The Intent must name its component, because the screen's class is taken from it.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The next screen the app started: waits for it and starts it with the app's own Intent. */
    public static Activity next() throws Exception {
        return nextController().get();
    }

    /** Signs in through SignInActivity with the seed password (123456) and returns the home it opens. */
    public static Activity signIn(String name) throws Exception {
        SignInActivity screen = start(SignInActivity.class, null).get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.bt_login).performClick();
        // Waits for the home screen the sign-in reply opens.
        return next();
    }

    /** The launcher activity that the manifest declares, started as the launcher would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
    }

    /** Waits for a toast with that text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast that a later one replaced
                // is never seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The view under root that shows that text (a row, button or dialog button), or null. */
    public static View find(View root, String text) {
        // Depth-first in child order, so the first match wins. contentEquals compares characters,
        // so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The server stand-in's user of that name. */
    public static State.User user(String name) {
        // Throws instead of returning null, so a misspelt name fails at this point.
        for (State.User u : server.state.users) if (u.username.equals(name)) return u;
        throw new AssertionError("no user " + name);
    }

    /** A page as a WebView gets it (form null), or the reply to posting its form (urlencoded) as the page would. */
    public static String fetch(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws here for error status codes rather than returning the error
        // body.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts a user sees on the screen (text views, and the hints of empty fields). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in a view (a row, a dialog's window, a fragment's view). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The hint is used only for an empty EditText. A plain TextView's hint is never
            // collected, and empty texts are dropped.
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
