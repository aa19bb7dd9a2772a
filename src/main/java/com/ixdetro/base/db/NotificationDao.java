/*
 * Data access for notification records through an ORMLite Dao taken from the shared
 * DatabaseHelper. Inserts are stamped with the logged-in user's uid, and the list queries filter
 * on that uid, so each user sees only their own rows. Errors are printed and swallowed: list
 * queries then return an empty list, and single lookups return null.
 */
package com.ixdetro.base.db;

import android.content.Context;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationDao {

    private Context context;
    private DatabaseHelper helper;
    private Dao<NotificationCustom, Integer> notificationDao;

    public NotificationDao(Context context) {
        this.context = context;
        helper = DatabaseHelper.getHelper(context);
        notificationDao = helper.getDao(NotificationCustom.class);
    }

    public void add(NotificationCustom notificationCustom) {
        try {
            // The uid stamp is what lets the uid-filtered queries below find this row later.
            notificationCustom.setUid(MyApplication.newInstance().getUserInfo()
                    .getUid());
            notificationDao.create(notificationCustom);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(NotificationCustom notificationCustom) {
        try {
            // ORMLite matches the row to update by its id, so the object must already hold the id
            // of a stored row.
            notificationDao.update(notificationCustom);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's notifications with the given parentId; any failure, including a
     * missing user info, yields an empty list instead of null.
     */
    public List<NotificationCustom> getNotificationsByParentId(int parentId) {
        QueryBuilder<NotificationCustom, Integer> queryBuilder = notificationDao
                .queryBuilder();
        List<NotificationCustom> list = null;
        try {
            Where<NotificationCustom, Integer> where = queryBuilder.where();
            where.eq("parentId", parentId).and()
                    .eq("uid", MyApplication.newInstance().getUserInfo().getUid());
            PreparedQuery<NotificationCustom> query = queryBuilder.prepare();
            list = notificationDao.query(query);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<NotificationCustom>();
        }
        return list;
    }

    public List<NotificationCustom> getAllNotifications(String type) {
        QueryBuilder<NotificationCustom, Integer> queryBuilder = notificationDao
                .queryBuilder();
        List<NotificationCustom> list = null;
        try {
            Where<NotificationCustom, Integer> where = queryBuilder.where();
            where.eq("type", type).and()
                    .eq("uid", MyApplication.newInstance().getUserInfo().getUid());
            // false means descending, so the newest sendtime comes first.
            queryBuilder.orderBy("sendtime", false);
            PreparedQuery<NotificationCustom> query = queryBuilder.prepare();
            list = notificationDao.query(query);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<NotificationCustom>();
        }
        return list;
    }

    public NotificationCustom getNotificationBy_Id(String notificationId) {
        QueryBuilder<NotificationCustom, Integer> queryBuilder = notificationDao
                .queryBuilder();
        NotificationCustom mNotificationCustom = null;
        try {
            Where<NotificationCustom, Integer> where = queryBuilder.where();
            where.eq("notificationId", notificationId);

            PreparedQuery<NotificationCustom> query = queryBuilder.prepare();
            // When nothing matches, get(0) throws IndexOutOfBoundsException, which the catch turns
            // into a null return. This lookup does not filter by uid.
            mNotificationCustom = notificationDao.query(query).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNotificationCustom;
    }

    public void clear(){
        try {
            // Loads every row and deletes them all, across all users, not just the current one.
            notificationDao.delete(notificationDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
