package com.ixdetro.student.db;

import android.content.Context;

import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the question searches made on this device. Failures are printed; the list is then
 * empty.
 */
public class SearchHistoryDao {

    private Dao<SearchHistory, Integer> historyDao;

    public SearchHistoryDao(Context context) {
        historyDao = DatabaseHelper.getHelper(context).getDao(SearchHistory.class);
    }

    public void add(SearchHistory history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every search, newest first.
     */
    public List<SearchHistory> getHistorys() {
        try {
            return historyDao.queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<SearchHistory>();
        }
    }

    public void clear() {
        try {
            historyDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
