/*
 * Checks the teacher's me-tab screens against the shared school server: removing a favourite, and
 * the downloads list with its long-press actions. The favourites test unmarks a resource on its
 * detail screen and looks at the list once it has been reloaded. The download tests put tasks into
 * the app's task store, either directly or by tapping download on a resource detail.
 * finishDownload then fetches the file from the server, marks the shadow request successful and
 * registers a downloads provider that answers with the stored path kept in the files map. task and
 * longPress give the tests the stored task for item 5002 and a way to act on the first download
 * row.
 */
package com.ixdetro.teacher.activity.me;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.util.download.TaskModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyResourcesTest {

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

    /** The teacher's home with the me tab shown. */
    private static Activity meTab() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        return home;
    }

    private static void waitForRows(final RecyclerView list, final int n) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both counts must equal n so that rows 0 to n-1 can be read with getChildAt.
                return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        });
    }

    private static String row(RecyclerView list, int i) {
        // Reads the subject text of the i-th laid-out row; i must be below the list's child count.
        return ((TextView) list.getChildAt(i).findViewById(R.id.subject)).getText().toString();
    }

    @Test
    public void anUnfavouredResourceIsOffTheListOnReturn() throws Exception {
        meTab().findViewById(R.id.me_my_favorite).performClick();
        ActivityController<? extends Activity> favorites = AppRunner.nextController();
        RecyclerView list = (RecyclerView) favorites.get().findViewById(R.id.recyclerview);
        // wangli starts with two favourites, listed in this order.
        waitForRows(list, 2);
        assertEquals("人教版七年级数学上册 同步资源", row(list, 0));
        assertEquals("1.1 正数和负数 课件", row(list, 1));

        list.getChildAt(1).performClick();
        final Activity detail = AppRunner.next();
        // The detail screen is ready once its subject shows the tapped row's title.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1.1 正数和负数 课件".equals(((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
            }
        });
        detail.findViewById(R.id.ll_favorite).performClick();
        // Tapping the heart on a favourite removes it; the server's favourites for 1001 are polled
        // until "5002" is gone.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.state.favorites.get(1001).contains("5002");
            }
        });
        detail.finish();
        // With the detail finished, cycling pause and resume makes the list fetch again, now with
        // one row.
        favorites.pause().resume();
        waitForRows(list, 1);
        assertEquals("人教版七年级数学上册 同步资源", row(list, 0));
    }

    /** Where the stand-in "system" put each finished download, by download id. */
    private static final java.util.Map<Long, String> files = new java.util.HashMap<>();

    /**
     * The system's part of a download: fetches the file, stores it, marks the request done and
     * answers the downloads provider's query for the stored file's path. (Nothing on this path
     * listens for DOWNLOAD_COMPLETE: the homes' receiver only installs app updates.)
     */
    private static void finishDownload(long id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = manager.getRequest(id);
        // One file per id under the external cache dir; REPLACE_EXISTING lets a second call for
        // the same id overwrite it.
        File file = new File(app.getExternalCacheDir(), "download-" + id + ".zip");
        // Fetches the request's own uri with a plain URL stream, so the bytes come from the
        // running server.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        files.put(id, file.getPath());
        // The status is set to successful only after the file has been written and its path
        // recorded.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Registered under the downloads authority. query returns one row with a _data column, so
        // a uri ending in 17 answers with files.get(17L), or null when no file has been stored for
        // that id. A last segment that is not a number makes parseLong throw. The other operations
        // do nothing.
        ShadowContentResolver.registerProviderInternal("downloads", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
                cursor.addRow(new Object[] {files.get(Long.parseLong(uri.getLastPathSegment()))});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static TaskModel task() {
        // The tests read null here as no task for item 5002, both before a download starts and
        // after a delete.
        return MyApplication.newInstance().taskDao.getTaskModelByItemId(5002);
    }

    /** Long-presses the first download and picks one of the two actions (0 delete, 1 re-download). */
    private static void longPress(ExpandableListView list, int action) {
        // The listener is called directly with child view 1, position 1 and id 0. The dialog's
        // list then gets the action as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
    }

    @Test
    public void afterADeleteALongPressActsOnTheRowPressed() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        int[] types = {3, 7, 7}; // a courseware and two papers
        for (int i = 0; i < types.length; i++) {
            TaskModel model = new TaskModel();
            model.setName("任务" + i);
            model.setType(types[i]);
            model.setItemid(9000 + i);
            MyApplication.newInstance().taskDao.add(model);
        }
        home.findViewById(R.id.me_my_downloads).performClick();
        final ExpandableListView downloads = (ExpandableListView) AppRunner.next().findViewById(R.id.elv_task_list);
        // Group 1 is expanded so its rows are laid out as children of the list and can be pressed.
        downloads.expandGroup(1);
        for (int row : new int[] {1, 2}) { // the courseware, then the first paper in its new place
            // Idling the main looper lets the list lay out again after the previous delete, so the
            // row index refers to the current views.
            shadowOf(Looper.getMainLooper()).idle();
            // Action 0 is delete. The first pass deletes the row at position 1. The second presses
            // position 2, which after the first delete should hold the first paper, item 9001.
            downloads.getOnItemLongClickListener().onItemLongClick(downloads, downloads.getChildAt(row), row, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        // 9001 gone and 9002 kept shows the second press acted on the row pressed, not on the row
        // that was there before the delete.
        assertNull(MyApplication.newInstance().taskDao.getTaskModelByItemId(9001));
        assertNotNull(MyApplication.newInstance().taskDao.getTaskModelByItemId(9002));
    }

    @Test
    public void aFinishedDownloadIsUnzippedListedDownloadedAgainAndDeleted() throws Exception {
        // The teacher downloads a courseware from the resource centre (the device has an SD card).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This test signs in again and goes through the resource centre, so the task comes from
        // the app's own download path.
        Activity home = AppRunner.signIn("wangli");
        GridView grid = (GridView) home.findViewById(R.id.gv_content_grid);
        // Tile 0 opens the resource centre, and its courseware entry opens the list.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppRunner.next().findViewById(R.id.llCourseware).performClick();
        final RecyclerView rows = (RecyclerView) AppRunner.next().findViewById(R.id.recyclerview);
        // Three courseware rows are expected; the third opens the detail whose task is item 5002.
        waitForRows(rows, 3);
        rows.getChildAt(2).performClick();
        final Activity detail = AppRunner.next();
        // Each poll taps download again and stops once the task store holds item 5002.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                detail.findViewById(R.id.ll_download).performClick(); // until the download address has come
                return task() != null;
            }
        });
        // The task's download id is the one the shadow manager holds a request for, so
        // finishDownload can look that request up.
        long first = task().getDownloadId();
        finishDownload(first);

        // My downloads: the row unzips the file and lists what it holds.
        home.findViewById(R.id.me_my_downloads).performClick();
        final ExpandableListView downloads = (ExpandableListView) AppRunner.next().findViewById(R.id.elv_task_list);
        // Waits for two laid-out rows before taking row 1 as the download.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return downloads.getChildCount() == 2;
            }
        });
        // Tapping the download opens MyDownloadsActivity, whose list is expected to hold just the
        // one unzipped file.
        downloads.performItemClick(downloads.getChildAt(1), 1, 0);
        Activity files = AppRunner.next();
        assertEquals(MyDownloadsActivity.class, files.getClass());
        ListView list = (ListView) files.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5002.txt", list.getAdapter().getItem(0));

        // Re-download: a new request for the server's file replaces the old one.
        longPress(downloads, 1);
        // Re-download is done once the task carries a new id; the old request must be gone and the
        // new one must point at the server's soft-5002.zip.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return task().getDownloadId() != first;
            }
        });
        ShadowDownloadManager manager = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertNull(manager.getRequest(first));
        assertEquals(server.baseUrl() + "files/soft-5002.zip", shadowOf(manager.getRequest(task().getDownloadId())).getUri().toString());

        // Delete: the task, its download and its row go.
        long second = task().getDownloadId();
        // Action 0 deletes: the task, its current request and the single child under group 0 all
        // go.
        longPress(downloads, 0);
        assertNull(task());
        assertNull(manager.getRequest(second));
        assertEquals(0, downloads.getExpandableListAdapter().getChildrenCount(0));
    }
}
