/*
 * Gives the download library a notification item for each task; the helper passed in goes to the
 * base class unchanged.
 */
package com.ixdetro.base.util.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

/**
 * Download listener that keeps a NotificationItem per task, titled by the task's file name.
 */
public class NotificationListener extends FileDownloadNotificationListener {

    public NotificationListener(FileDownloadNotificationHelper<NotificationItem> helper) {
        super(helper);
    }

    @Override
    protected BaseNotificationItem create(BaseDownloadTask task) {
        // The task id doubles as the notification id, so each task updates only its own
        // notification; the url is shown as the text.
        return new NotificationItem(task.getId(), task.getFilename(), task.getUrl());
    }
}
