/*
 * Walks the resource centre screens as wangli and compares them with the server's data. centre
 * opens the centre from the home's first tile. count and the set loop rebuild the expected totals
 * from server.state with the filter xd "2" and chid "3", so the counts test follows whatever
 * resources the server holds. The other tests cover the grade filter on the sets list, toggling a
 * set's favourite, and opening a resource from a package's contents. Favourite changes are checked
 * by polling the server's favourites for 1001.
 */
package com.ixdetro.teacher.activity.resources;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.bean.DataMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceScreensTest {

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

    /** The resource centre, opened from the first tile of the teacher's home. */
    private static Activity centre() throws Exception {
        Activity home = AppRunner.signIn("wangli");
        GridView grid = (GridView) home.findViewById(R.id.gv_content_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return AppRunner.next();
    }

    /** Taps row i of a list once the list shows it, and returns the screen it opens. */
    private static Activity tapRow(final RecyclerView list, final int i) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until at least i + 1 rows are laid out, so getChildAt(i) returns a view.
                return list.getChildCount() > i;
            }
        });
        list.getChildAt(i).performClick();
        return AppRunner.next();
    }

    private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polled because the screen fills the text in after it has loaded.
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    private static int count(int typeid) {
        int n = 0;
        // Counts resources of one type under xd "2" and chid "3", the same filter used to build
        // the expected courseware list.
        for (State.Resource x : server.state.resources) if (x.xd.equals("2") && x.chid.equals("3") && x.typeid == typeid) n++;
        return n;
    }

    private static void waitForFavorite(final String id, final boolean on) throws Exception {
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Holds when the id's presence in 1001's favourites equals on, so one helper waits
                // for either adding or removing.
                return server.state.favorites.get(1001).contains(id) == on;
            }
        });
    }

    @Test
    public void theCountsAndTheCoursewareListMatchTheServer() throws Exception {
        Activity centre = centre();
        int sets = 0;
        for (State.ResSet s : server.state.sets) if (s.xd.equals("2") && s.chid.equals("3")) sets++;
        // The total is types 11, 3, 8 and 7 plus the sets; for example 2, 3, 1 and 4 resources
        // with 2 sets give 12.
        int total = count(11) + count(3) + count(8) + count(7) + sets;
        // Waiting for the formatted total means the counts have arrived before the single labels
        // are read.
        waitForText(centre, R.id.tvTotalResource, centre.getString(R.string.total_resource_reportbook, total));
        assertEquals(count(11) + "份", ((TextView) centre.findViewById(R.id.tvResPackageCnt)).getText().toString());
        assertEquals(count(3) + "份", ((TextView) centre.findViewById(R.id.tvResCourseCnt)).getText().toString());
        assertEquals(count(8) + "份", ((TextView) centre.findViewById(R.id.tvResLearningCnt)).getText().toString());
        assertEquals(count(7) + "份", ((TextView) centre.findViewById(R.id.tvResPaperCount)).getText().toString());
        assertEquals(sets + "份", ((TextView) centre.findViewById(R.id.tvResSetCount)).getText().toString());

        centre.findViewById(R.id.llCourseware).performClick();
        final Activity list = AppRunner.next();
        assertEquals(ResourceListActivity.class, list.getClass());
        final List<State.Resource> courseware = new ArrayList<>();
        for (State.Resource x : server.state.resources) if (x.xd.equals("2") && x.chid.equals("3") && x.typeid == 3) courseware.add(x);
        // The list is expected newest first, in descending dateline order.
        courseware.sort(Comparator.comparingLong((State.Resource x) -> x.dateline).reversed());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Waits for one row per server courseware, then checks each row's subject in order.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == courseware.size();
            }
        });
        for (int i = 0; i < courseware.size(); i++)
            assertEquals(courseware.get(i).subject, ((TextView) rows.getChildAt(i).findViewById(R.id.subject)).getText().toString());
    }

    @Test
    public void theGradeFilterShowsOnlyThatGradesSets() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.llResourceSet).performClick();
        Activity sets = AppRunner.next();
        final RecyclerView rows = (RecyclerView) sets.findViewById(R.id.recyclerview);
        // Two sets are listed before any filter is applied.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        // Picks the version and grade by their shown value, then applies them with btn_ok; one set
        // should remain.
        pick((GridView) sets.findViewById(R.id.gv_teach_material_version), "人教版");
        pick((GridView) sets.findViewById(R.id.gv_teach_material_grade), "七年级下册");
        sets.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1;
            }
        });
        assertEquals("人教版七年级数学下册 同步资源", ((TextView) rows.getChildAt(0).findViewById(R.id.subject)).getText().toString());
    }

    /**
     * Clicks the first adapter item whose DataMap value equals value, by position with a null
     * view, and fails the test if none matches.
     */
    private static void pick(GridView grid, String value) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (value.equals(((DataMap) grid.getAdapter().getItem(i)).getValue())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    @Test
    public void theHeartOfASetTogglesItsFavorite() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.llResourceSet).performClick();
        Activity sets = AppRunner.next();
        // Row 0 opens set 61, which starts out as one of 1001's favourites.
        Activity detail = tapRow((RecyclerView) sets.findViewById(R.id.recyclerview), 0);
        assertEquals(61L, detail.getIntent().getLongExtra("id", 0));
        assertTrue(server.state.favorites.get(1001).contains("61"));
        // The first tap removes the favourite and the second, one frame later, adds it back.
        detail.findViewById(R.id.btn_favorites).performClick();
        waitForFavorite("61", false);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        detail.findViewById(R.id.btn_favorites).performClick();
        waitForFavorite("61", true);
    }

    @Test
    public void aPackagesContentRowOpensThatResource() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.llResPackage).performClick();
        Activity packages = AppRunner.next();
        // Row 0 of the packages opens item 5001, which is not a favourite yet.
        Activity detail = tapRow((RecyclerView) packages.findViewById(R.id.recyclerview), 0);
        assertEquals(5001L, detail.getIntent().getLongExtra("itemid", 0));
        final ListView contents = (ListView) detail.findViewById(R.id.lv_resource_content);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The contents list is ready once its adapter holds three entries.
                return contents.getAdapter() != null && contents.getAdapter().getCount() == 3;
            }
        });
        assertFalse(server.state.favorites.get(1001).contains("5001"));
        detail.findViewById(R.id.ll_favorite).performClick();
        waitForFavorite("5001", true);

        // Position 2 of the contents opens item 5004 in ResourcePakageDetailActivity, whose
        // subject shows once it has loaded.
        contents.performItemClick(null, 2, 2);
        Activity opened = AppRunner.next();
        assertEquals(ResourcePakageDetailActivity.class, opened.getClass());
        assertEquals(5004L, opened.getIntent().getLongExtra("itemid", 0));
        waitForText(opened, R.id.tv_subject, "第一章 有理数 单元检测卷");
    }
}
