/*
 * Robolectric tests of the student's "me" tab. They cover the grade picker, whose choice must
 * reach the server. They also cover the favourites and wrong-answer screens, which list subjects
 * with their knowledge points in an expandable list. meTab signs in and switches the tab host to
 * index 2. rows flattens an expandable list into each group's texts followed by its children's, so
 * a whole screen compares against one nested list. The last test edits the server's results and
 * calls startServer again in finally.
 */
package com.ixdetro.student.activity.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudentMeScreensTest {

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

    /** liming's home with the "me" tab shown. */
    private static Activity meTab() throws Exception {
        Activity home = AppRunner.signIn("liming");
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(2);
        return home;
    }

    /** The rows of a subject › knowledge point list, once they came: each group's texts, then its children's. */
    private static List<List<String>> rows(final Activity screen) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
        // The list is read only once it is visible and has an adapter, because its data arrives
        // after a network round trip.
        AppRunner.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Views are built with no convertView and no group expanded, so the order is each
            // group followed by its children. For example: [数学, 3道], [有理数(2道)], [相交线与平行线(1道)].
            rows.add(AppRunner.texts(adapter.getGroupView(g, false, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                rows.add(AppRunner.texts(adapter.getChildView(g, c, false, null, list)));
        }
        return rows;
    }

    @Test
    public void theGradeChosenOnTheMeTabIsSavedOnTheServer() throws Exception {
        Activity home = meTab();
        home.findViewById(R.id.sp_degree).performClick();
        ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_item_select);
        // Position 2 of the dialog's list is picked, and the test expects this to set xd to "3".
        grades.performItemClick(grades.getAdapter().getView(2, null, grades), 2, 2);
        // The server copy changes asynchronously, so the wait is on it. Settle then lets the app
        // finish handling the reply before the local user info is checked.
        AppRunner.waitFor(() -> "3".equals(AppRunner.user("liming").xd));
        AppRunner.settle();
        assertEquals("3", AppRunner.user("liming").xd);
        assertEquals("3", MyApplication.newInstance().getUserInfo().getXd());
        // The other tests of the class read the same server state, so the grade change is undone
        // by hand.
        AppRunner.user("liming").xd = "2"; // the seed's grade again, for the other tests of this class
    }

    @Test
    public void favouriteQuestionsAreCountedBySubjectAndKnowledgePoint() throws Exception {
        meTab().findViewById(R.id.view_collects).performClick();
        Activity collect = AppRunner.next();
        assertEquals(PersonalCollectActivity.class, collect.getClass());
        // liming's favourites in the seed: questions 1 and 5 (数学, 有理数), 12 (数学, 相交线与平行线), 15 (语文, 字音字形).
        assertEquals(List.of(List.of("数学", "3道"), List.of("有理数(2道)"), List.of("相交线与平行线(1道)"),
                List.of("语文", "1道"), List.of("字音字形(1道)")), rows(collect));
    }

    @Test
    public void theWrongAnswerBookCountsTheWronglyAnsweredQuestions() throws Exception {
        meTab().findViewById(R.id.view_errors).performClick();
        Activity errors = AppRunner.next();
        assertEquals(PersonalErrorActivity.class, errors.getClass());
        // liming answered questions 4 and 6 wrongly (paper 101) and 7 (paper 105), all 数学, 有理数.
        assertEquals(List.of(List.of("数学", "错3题"), List.of("有理数(错3题)")), rows(errors));
    }

    @Test
    public void withNoFavouritesOrWrongAnswersBothListsShowTheEmptyView() throws Exception {
        try {
            // zhaozihan has no favourites in the seed; his one result is dropped here.
            AppRunner.startServer().state.results.removeIf(r -> r.uid == 1006);
            Activity home = AppRunner.signIn("zhaozihan");
            ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(2);
            home.findViewById(R.id.view_collects).performClick();
            PersonalCollectActivity collect = (PersonalCollectActivity) AppRunner.next();
            // The wait needs both the empty image shown and the loading view gone, meaning the
            // load finished with nothing to list.
            AppRunner.waitFor(() -> collect.noImg.getVisibility() == View.VISIBLE && collect.loadingView.getVisibility() == View.GONE);
            home.findViewById(R.id.view_errors).performClick();
            PersonalErrorActivity errors = (PersonalErrorActivity) AppRunner.next();
            AppRunner.waitFor(() -> errors.noImg.getVisibility() == View.VISIBLE && errors.loadingView.getVisibility() == View.GONE);
        } finally {
            // startServer is called again on success and failure alike, after the results were
            // edited above.
            AppRunner.startServer();
        }
    }
}
