package com.ixdetro.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.util.download.TaskModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's own ORMLite database: message summaries, notifications, download tasks and search
 * history. One helper per application instance.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "ixdetro.db";
    /**
     * Raising this runs onUpgrade, which drops every table, so all cached rows are lost.
     */
    private static final int DB_VERSION = 1;
    /**
     * Every entity whose table is created and dropped. An entity left out of this list has no
     * table, so queries through its DAO fail.
     */
    private static final Class<?>[] TABLES = { MyMessageBean.class, NotificationCustom.class,
            TaskModel.class, SearchHistory.class };

    /**
     * Shared by all callers, and rebuilt only when a different application context is handed in.
     */
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        // Holding the application context means the helper never keeps an Activity alive.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // createTable throws the checked SQLException, which onCreate cannot declare.
            throw new RuntimeException(e);
        }
    }

    /**
     * Rows are only a local cache of the server's data, so an upgrade drops and recreates the
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // With true, errors are ignored, so a table missing from the old file does not
                // stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The tables are created again only after all of them are dropped.
        onCreate(database, connectionSource);
    }

    /**
     * The DAO of an entity class; a class ORMLite cannot map fails with a RuntimeException.
     */
    @Override
    public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
