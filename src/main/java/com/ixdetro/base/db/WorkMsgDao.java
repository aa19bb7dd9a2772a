/*
 * Persists per-user message summaries through an ORMLite Dao obtained from the shared
 * DatabaseHelper. New rows are tagged with the current user's uid, and the type and list queries
 * filter on it. Each method catches its own exceptions and prints them, so callers see null, an
 * empty list, or a no-op instead of an error.
 */
package com.ixdetro.base.db;

import android.content.Context;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.MyMessageBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores message summaries per user.
 */
public class WorkMsgDao {

    private Context context;
    private DatabaseHelper helper;
    private Dao<MyMessageBean, Integer> messageDao;

    public WorkMsgDao(Context context) {
        this.context = context;
        helper = DatabaseHelper.getHelper(context);
        messageDao = helper.getDao(MyMessageBean.class);
    }

    public void add(MyMessageBean bean) {
        try {
            // Tags the row with the logged-in user so getMessages and getWorkMsgBeanByType return
            // it only for that user.
            bean.setUid(MyApplication.newInstance().getUserInfo().getUid());
            messageDao.create(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up by primary key; returns null when absent or on error.
     */
    public MyMessageBean getMsgBeanById(int id) {
        MyMessageBean bean = null;
        try {
            bean = messageDao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    public void delete(int id) {
        try {
            // Removes the row with this primary key regardless of owner; a missing id or a failure
            // has no visible effect.
            messageDao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateWorkMsgBean(MyMessageBean workMsgBean) {
        try {
            // Matches on the bean's id, so it must come from a stored row.
            messageDao.update(workMsgBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose lastTime equals the argument, across all users; it returns null
     * when there is no match, because get(0) on an empty list throws and is caught.
     */
    public MyMessageBean getWorkMsgBean(long lastTime) {
        QueryBuilder<MyMessageBean, Integer> queryBuilder = messageDao
                .queryBuilder();
        MyMessageBean workMsgBean = null;
        try {
            Where<MyMessageBean, Integer> where = queryBuilder.where();
            where.eq("lastTime", lastTime);

            PreparedQuery<MyMessageBean> query = queryBuilder.prepare();
            workMsgBean = messageDao.query(query).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workMsgBean;
    }

    /**
     * Returns the current user's first row of this type, or null when none exists or the query
     * fails.
     */
    public MyMessageBean getWorkMsgBeanByType(String message_type) {
        QueryBuilder<MyMessageBean, Integer> queryBuilder = messageDao
                .queryBuilder();
        MyMessageBean workMsgBean = null;
        try {
            Where<MyMessageBean, Integer> where = queryBuilder.where();
            where.eq("message_type", message_type).and()
                    .eq("uid", MyApplication.newInstance().getUserInfo().getUid());
            PreparedQuery<MyMessageBean> query = queryBuilder.prepare();
            workMsgBean = messageDao.query(query).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workMsgBean;
    }

    /**
     * Lists the current user's rows, newest lastTime first; on failure the caller gets an empty
     * list, never null.
     */
    public List<MyMessageBean> getMessages() {
        QueryBuilder<MyMessageBean, Integer> queryBuilder = messageDao
                .queryBuilder();
        List<MyMessageBean> list = null;
        try {
            Where<MyMessageBean, Integer> where = queryBuilder.where();
            where.eq("uid", MyApplication.newInstance().getUserInfo().getUid());
            queryBuilder.orderBy("lastTime", false);
            PreparedQuery<MyMessageBean> query = queryBuilder.prepare();
            list = messageDao.query(query);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<MyMessageBean>();
        }
        return list;
    }

    public void clear(){
        try {
            // Deletes every user's rows, not only the current user's.
            messageDao.delete(messageDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
