/*
 * Robolectric tests of the search screens: word search, photo search from the gallery, and the
 * search history. All of them are reached from the hub that the first home-grid cell opens. Result
 * screens are checked through their url extra, which the url helper reads only after asserting the
 * screen is a SearchResultActivity. History rows are read back through SearchHistoryDao. Gallery
 * is registered under MediaStore.AUTHORITY so that the gallery query in the photo flow returns one
 * row holding the path in Gallery.picture. The photo test compares the last entry of
 * server.state.photos with the image the history row keeps.
 */
package com.ixdetro.student.activity.search;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.student.db.SearchHistoryDao;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * The photo test reads this to get the bytes the server received.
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

    /** The gallery: one picture, at the path that {@link #picture} holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets this
         * before registering the provider, and query reads it on each call.
         */
        static String picture;

        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns one row with only the DATA column, whatever its uri, projection or
         * selection, so any picked image resolves to picture.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Signs in as liming and opens the search hub from the home grid. */
    private static Activity hub() throws Exception {
        GridView grid = (GridView) AppRunner.signIn("liming").findViewById(R.id.gv_content);
        // Cell 0 of the home grid opens the search hub.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return AppRunner.next();
    }

    private static String url(Activity result) {
        // Fails the test unless the screen is the search result activity, then returns the URL it
        // was started with.
        assertEquals(SearchResultActivity.class, result.getClass());
        return result.getIntent().getStringExtra("url");
    }

    @Test
    public void aWordSearchOpensTheQuestionsItMatchesAndKeepsAHistoryRow() throws Exception {
        hub().findViewById(R.id.et_search_view).performClick();
        TextSearchActivity screen = (TextSearchActivity) AppRunner.next();
        EditText words = (EditText) screen.findViewById(R.id.et_search_view);
        words.setText("计算");
        // The toolbar confirm item and the bt_Confirm button both run a search, and the test uses
        // one of each.
        shadowOf(screen).clickMenuItem(R.id.action_confirm);
        // The URL lists each matching question id as new[]=id& in order, so 计算 matching 5, 6 and 7
        // yields new[]=5&new[]=6&new[]=7& after the base.
        assertEquals(NetConstant.photoSearchResult + "new[]=5&new[]=6&new[]=7&", url(AppRunner.next()));
        words.setText("相反数");
        screen.findViewById(R.id.bt_Confirm).performClick();
        assertEquals(NetConstant.photoSearchResult + "new[]=3&", url(AppRunner.next()));
        List<SearchHistory> rows = new SearchHistoryDao(screen).getHistorys();
        // Two searches give two rows, newest first: 相反数 with one hit, then 计算 with three hits. The
        // 计算 row is type 1, against type 0 for the photo row tested below, and keeps its result
        // URL.
        assertEquals(2, rows.size());
        assertEquals("相反数", rows.get(0).getText());
        assertEquals(1, rows.get(0).getCount());
        assertEquals("计算", rows.get(1).getText());
        assertEquals(3, rows.get(1).getCount());
        assertEquals(1, rows.get(1).getType());
        assertEquals(NetConstant.photoSearchResult + "new[]=5&new[]=6&new[]=7&", rows.get(1).getUrl());
    }

    @Test
    public void aPickedPhotoIsCutUploadedAsJpegAndKeptInTheHistory() throws Exception {
        // A 400 by 300 grey JPEG at quality 90 is written to the cache dir and becomes the
        // gallery's only picture.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        FileOutputStream out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Gallery.picture = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        hub().findViewById(R.id.photo_search).performClick();
        Activity camera = AppRunner.next();
        camera.findViewById(R.id.bt_gallery).performClick();
        Intent pick = AppRunner.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result is fed back by hand. Its data is a media-store image uri with id 1,
        // which Gallery answers with picked's path whatever the id.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        PhotoCutActivity cut = (PhotoCutActivity) AppRunner.next();
        // The cut screen receives the file path, not the content uri, as its image extra.
        assertEquals(picked.getPath(), cut.getIntent().getStringExtra("image"));
        cut.findViewById(R.id.imageview_ok).performClick();
        // A photo search result URL is the bare base, with no question ids appended, unlike a word
        // search.
        assertEquals(NetConstant.photoSearchResult, url(AppRunner.next()));

        SearchHistory row = new SearchHistoryDao(cut).getHistorys().get(0);
        assertEquals(0, row.getType());
        // The last photo the server received is the upload under test.
        byte[] sent = server.state.photos.get(server.state.photos.size() - 1);
        // The bytes sent must equal the file that the history row keeps, so the image shown in the
        // history is exactly what was uploaded.
        assertArrayEquals(Files.readAllBytes(new File(row.getImg()).toPath()), sent);
        // Every JPEG stream starts with FF D8, so the upload must be JPEG. It must also be at most
        // 300 KiB, which is 307200 bytes.
        assertTrue(sent.length > 2 && sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8);
        assertTrue(sent.length <= 300 * 1024);
        assertFalse(picked.exists());
    }

    @Test
    public void aHistoryRowOpensItsResultAndClearEmptiesTheHistory() throws Exception {
        Activity hub = hub();
        String url = NetConstant.photoSearchResult + "new[]=4&";
        // The row is filled in the same way a word search stores one: type 1, one hit, the current
        // month formatted yyyy年MM月 as its grouping label, and a TimeUtils timestamp.
        SearchHistory kept = new SearchHistory();
        kept.setType(1);
        kept.setText("绝对值");
        kept.setUrl(url);
        kept.setCount(1);
        kept.setDate(new SimpleDateFormat("yyyy年MM月").format(new Date()));
        kept.setTime(TimeUtils.timeStamp());
        new SearchHistoryDao(hub).add(kept);
        shadowOf(hub).clickMenuItem(R.id.menu_item_history);
        SearchHistoryActivity history = (SearchHistoryActivity) AppRunner.next();

        ListView months = (ListView) history.findViewById(R.id.history_list);
        // Month group 0 is built and clicked so its row list becomes visible; row 0 of that list
        // is then expected to open the kept URL.
        View month = months.getAdapter().getView(0, null, months);
        month.performClick();
        ListView rows = (ListView) month.findViewById(R.id.navContent);
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.getAdapter().getView(0, null, rows).performClick();
        Activity result = AppRunner.next();
        assertEquals(url, url(result));
        // The result screen must load exactly the stored URL in its WebView, not merely receive it
        // as an extra.
        assertEquals(url, shadowOf((WebView) result.findViewById(R.id.webView)).getLastLoadedUrl());

        // On the history screen, action_confirm clears the history. Afterwards the DAO is empty,
        // the empty image shows and the month list is gone.
        shadowOf(history).clickMenuItem(R.id.action_confirm);
        assertTrue(new SearchHistoryDao(history).getHistorys().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty_img).getVisibility());
        assertEquals(View.GONE, months.getVisibility());
    }
}
