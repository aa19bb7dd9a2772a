/*
 * Keeps one process-wide download manager that sets up FileDownloader with OkHttp connections and
 * mirrors the saved download records in memory. init must run first: it creates the TasksDao and
 * fills mTaskModels, and addTask, removeTask, getById and getTasksByType all depend on both.
 * Records are changed through the DAO, and the in-memory list is updated alongside so that lookups
 * by id need no database query. Live BaseDownloadTask objects are kept separately, keyed by
 * download id, until they are removed or onDestroy clears them. onCreate binds the download
 * service and registers one connect listener, and onDestroy removes it.
 */
package com.ixdetro.base.util.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.teacher.db.TasksDao;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.dreamtobe.filedownloader.OkHttp3Connection;
import okhttp3.OkHttpClient;

public class TaskManager {
    /**
     * Public Downloads directory plus an app subfolder with a trailing slash, so each resource
     * directory below only appends a bare folder name.
     */
    private static final String SDCARD_ROOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + "/com.ixdetro/";

    /**
     * createPath falls back to this folder for any type it does not match.
     */
    public static String DIR_RESOURCE_PACK = SDCARD_ROOT + "package";
    public static String DIR_RESOURCE_XUE_AN = SDCARD_ROOT + "xuean";
    public static String DIR_RESOURCE_KE_JIAN = SDCARD_ROOT + "kejian";
    public static String DIR_RESOURCE_SHI_JUAN = SDCARD_ROOT + "shijuan";
    public static String DIR_RESOURCE_SET = SDCARD_ROOT + "set";

    private FileDownloadNotificationHelper<NotificationItem> mNotificationHelper;
    private NotificationListener listener;
    private TasksDao mTasksDao;
    /**
     * Cache of every record, loaded with type -1; it stays null until init runs.
     */
    private List<TaskModel> mTaskModels;

    private FileDownloadConnectListener mConnectListener;
    /**
     * Holds only tasks registered through addTaskForViewHolder, keyed by
     * BaseDownloadTask.getDownloadId().
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    TaskManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when TaskManagerHoler is first touched, and the JVM's class
     * initialisation makes that happen once.
     */
    public static TaskManager getSingleInstance() {
        return TaskManagerHoler.INSTANCE;
    }

    public void init(Context context) {
        FileDownloadLog.NEED_LOG = false;

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // you can set the connection timeout.
        builder.connectTimeout(300000, TimeUnit.MILLISECONDS);

        // you can set the HTTP proxy.
        builder.proxy(Proxy.NO_PROXY);

        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new OkHttp3Connection.Creator(builder)));

        // Repeat calls to init leave the DAO and cache alone, but FileDownloader.init still runs
        // each time.
        if (mTasksDao == null) {
            mTasksDao = new TasksDao(context);
            mTaskModels = mTasksDao.getTasksByType(-1);

            // A null result becomes an empty list so the list can later be added to and cleared
            // without null checks.
            if (mTaskModels == null) {
                mTaskModels = new ArrayList<>();
            }
        }
    }

    public void onDestroy() {
        // Undoes the registration made in onCreate and drops the live tasks; the cached records
        // stay.
        FileDownloader.getImpl().removeServiceConnectListener(mConnectListener);
        mConnectListener = null;
        releaseTask();
    }

    private void releaseTask() {
        taskSparseArray.clear();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public FileDownloadNotificationHelper<NotificationItem> getNotificationHelper() {
        if (mNotificationHelper == null)
            mNotificationHelper = new FileDownloadNotificationHelper<>();
        return mNotificationHelper;
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public void addTaskForViewHolder(BaseDownloadTask task, TaskModel item) {
        taskSparseArray.put(task.getDownloadId(), task);
    }

    public BaseDownloadTask getDownloadTaskById(int downloadId) {
        return taskSparseArray.get(downloadId);
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Deletes the row and then rebuilds the cache from the database instead of removing one entry,
     * so the list matches what was stored.
     */
    public void removeTask(int id) {
        mTasksDao.deleteById(id);
        mTaskModels.clear();
        mTaskModels.addAll(mTasksDao.getTasksByType(-1));
    }

    /**
     * Sets the tag on the live task with this download id, and does nothing if no task is
     * registered under that id.
     */
    public void updateViewHolder(final int id, final Object tag) {

        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }

        task.setTag(tag);
    }

    /**
     * Records are deduplicated by itemid: an existing record is returned unchanged, so a new name,
     * url or type is not saved. An empty url returns null and writes nothing, even though a path
     * was already computed.
     */
    public TaskModel addTask(long itemid, String name, String url, int type, String beanJson) {
        String path = createPath(url, type);
        TaskModel model = null;
        if (!TextUtils.isEmpty(url)) {
            model = mTasksDao.getTaskModelByItemId(itemid);
            if (model == null) {
                model = new TaskModel();
                model.setItemid(itemid);
                model.setName(name);
                model.setPath(path);
                model.setType(type);
                model.setUrl(url);

                // The database row and the cache both gain the new model, which keeps getById in
                // step with storage.
                mTasksDao.add(model);
                mTaskModels.add(model);
            }
        }

        return model;
    }

    /**
     * Linear search of the cache, not the database; it returns null when no record has this id.
     */
    public TaskModel getById(int id) {
        TaskModel tm = null;
        for (TaskModel task : mTaskModels) {
            if (id == task.getId()) {
                tm = task;
                break;
            }
        }
        return tm;
    }

    /**
     * Reads from the database directly and bypasses the cache.
     */
    public List<TaskModel> getTasksByType(int type) {
        return mTasksDao.getTasksByType(type);
    }

    /**
     * Picks a folder by type, with any unlisted type going to the package folder, then appends the
     * name FilenameUtils.getName gives for the url after a separator.
     */
    public String createPath(String url, int type) {
        String typePath;
        switch (type) {
            case ResourceBean.TYPE_XUE_AN:
                typePath = DIR_RESOURCE_XUE_AN;
                break;
            case ResourceBean.TYPE_KE_JIAN:
                typePath = DIR_RESOURCE_KE_JIAN;
                break;
            case ResourceBean.TYPE_SHI_JUAN:
                typePath = DIR_RESOURCE_SHI_JUAN;
                break;
            default:
                typePath = DIR_RESOURCE_PACK;
                break;
        }

        String fileName = FilenameUtils.getName(url);
        return typePath + File.separator + fileName;
    }

    public void onCreate(final WeakReference<ToolBarActivity> activityReference, final IDataChangedListener dataChangedListener) {
        // Any earlier listener is removed first, so repeated onCreate calls leave only one
        // listener registered.
        FileDownloader.getImpl().bindService();

        if (mConnectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(mConnectListener);
        }

        mConnectListener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                // Skips the callback once the activity has been collected, so no refresh reaches a
                // UI that has gone.
                if (activityReference == null || activityReference.get() == null) {
                    return;
                }

                dataChangedListener.notifDataChanged();
            }

            @Override
            public void disconnected() {
                if (activityReference == null || activityReference.get() == null) {
                    return;
                }

                dataChangedListener.notifDataChanged();
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(mConnectListener);
    }

    public boolean isDownloaded(int status) {
        // Only the completed status counts as downloaded.
        return status == FileDownloadStatus.completed;
    }

    /**
     * An unknown task id or a null path throws inside the try and yields false.
     */
    public boolean isExist(int id) {
        boolean result = false;
        try {
            File file = new File(getById(id).getPath());
            result = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStatus(int id) {
        // The id must already be in the cache, because its stored path is passed along with the
        // id.
        return FileDownloader.getImpl().getStatus(id, getById(id).getPath());
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public interface IDataChangedListener {
        void notifDataChanged();

    }

    /**
     * Lazy-initialisation holder for the singleton.
     */
    static final class TaskManagerHoler {
        private TaskManagerHoler() {

        }

        static TaskManager INSTANCE = new TaskManager();
    }
}
