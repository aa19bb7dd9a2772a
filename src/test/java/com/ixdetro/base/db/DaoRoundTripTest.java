/*
 * Robolectric tests write rows through TasksDao and SearchHistoryDao, read them back and then
 * remove them. They use a plain Application so the app's own Application class is never created.
 * Each DAO is built on the Robolectric application context.
 */
package com.ixdetro.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.student.db.SearchHistoryDao;
import com.ixdetro.teacher.db.TasksDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoRoundTripTest {

    /**
     * Builds an unsaved task whose url is derived from the item id, so each item gets its own url.
     */
    private static TaskModel task(long itemid, String name, int type) {
        TaskModel model = new TaskModel();
        model.setItemid(itemid);
        model.setName(name);
        model.setType(type);
        model.setUrl("http://127.0.0.1/" + itemid + ".zip");
        return model;
    }

    @Test
    public void downloadTasksPersist() {
        Context context = RuntimeEnvironment.getApplication();
        TasksDao dao = new TasksDao(context);
        dao.add(task(41L, "有理数课件", 3));
        dao.add(task(42L, "一元一次方程学案", 8));

        TaskModel stored = dao.getTaskModelByItemId(42L);
        assertEquals("一元一次方程学案", stored.getName());
        // An item id that was never added returns null rather than throwing.
        assertNull(dao.getTaskModelByItemId(7L));
        // Type -1 returns every task (2 here), while type 3 matches only the first one.
        assertEquals(2, dao.getTasksByType(-1).size());
        assertEquals(1, dao.getTasksByType(3).size());

        stored.setDownloadStatus(8);
        dao.update(stored);
        // A new DAO instance sees the updated status, so the change reached the database and did
        // not stay in the first instance.
        assertEquals(8, new TasksDao(context).getTaskModelByItemId(42L).getDownloadStatus());

        // Both delete paths are covered: by the row id the DAO assigned, read from the stored
        // model, and by the model itself.
        dao.deleteById(stored.getId());
        dao.delete(dao.getTaskModelByItemId(41L));
        assertTrue(dao.getTasksByType(-1).isEmpty());
    }

    @Test
    public void searchHistoryNewestFirstThenCleared() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        SearchHistory first = new SearchHistory();
        first.setType(1);
        first.setText("勾股定理");
        first.setDate("2023-11-15");
        first.setCount(3);
        dao.add(first);
        SearchHistory second = new SearchHistory();
        second.setType(0);
        second.setImg("/sdcard/cut.jpg");
        second.setDate("2023-11-16");
        dao.add(second);

        // getHistorys lists the later-added, later-dated entry first; the image path, the text and
        // the count set on the first entry all survive the round trip.
        List<SearchHistory> all = dao.getHistorys();
        assertEquals(2, all.size());
        assertEquals("/sdcard/cut.jpg", all.get(0).getImg());
        assertEquals("勾股定理", all.get(1).getText());
        assertEquals(3, all.get(1).getCount());

        dao.clear();
        assertTrue(dao.getHistorys().isEmpty());
    }
}
