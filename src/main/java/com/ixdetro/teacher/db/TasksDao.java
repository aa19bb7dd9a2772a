package com.ixdetro.teacher.db;

import android.content.Context;

import com.ixdetro.base.db.DatabaseHelper;
import com.ixdetro.base.util.download.TaskModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the resource download tasks. Failures are printed; lookups then give an empty list or
 * null.
 */
public class TasksDao {

    private Dao<TaskModel, Integer> tasksDao;

    public TasksDao(Context context) {
        tasksDao = DatabaseHelper.getHelper(context).getDao(TaskModel.class);
    }

    /**
     * Like the other writes, a failure is only printed. The caller can't tell it happened.
     */
    public void add(TaskModel model) {
        try {
            tasksDao.create(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(TaskModel model) {
        try {
            tasksDao.update(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(TaskModel model) {
        try {
            tasksDao.delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(int id) {
        try {
            tasksDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tasks of one resource type in the order they were added; type -1 gives all tasks.
     */
    public List<TaskModel> getTasksByType(int type) {
        try {
            if (type == -1) {
                // -1 skips the where clause. Both queries sort by "id" ascending.
                return tasksDao.queryBuilder().orderBy("id", true).query();
            }
            return tasksDao.queryBuilder().orderBy("id", true).where().eq("type", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list comes back, never null, so callers can iterate without a
            // check.
            return new ArrayList<TaskModel>();
        }
    }

    /**
     * The task of a resource (its itemid), or null when it has none.
     */
    public TaskModel getTaskModelByItemId(long itemid) {
        try {
            // queryForFirst gives null when no task has this itemid. When several match, only the
            // first is returned.
            return tasksDao.queryBuilder().where().eq("itemid", itemid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
