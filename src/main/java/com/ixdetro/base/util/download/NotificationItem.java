/*
 * Rebuilds one download's notification each time the download library reports a change, using the
 * item's title, its description and its byte counts.
 */
package com.ixdetro.base.util.download;

import android.app.Notification;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * The status bar notification of one download: its title, and its progress while it runs.
 */
public class NotificationItem extends com.liulishuo.filedownloader.notification.BaseNotificationItem {

    public NotificationItem(int id, String title, String desc) {
        super(id, title, desc);
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        // The notification stays ongoing for any status except completed, error or paused, so the
        // user can't swipe away a download that is still running.
        Notification.Builder builder = new Notification.Builder(FileDownloadHelper.getAppContext())
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getTitle())
                .setContentText(getDesc())
                .setOngoing(status != FileDownloadStatus.completed && status != FileDownloadStatus.error
                        && status != FileDownloadStatus.paused);
        if (isShowProgress) {
            // With an unknown total (0 or less), the bar is indeterminate instead of showing sofar
            // out of total.
            builder.setProgress(getTotal(), getSofar(), getTotal() <= 0);
        }
        getManager().notify(getId(), builder.build());
    }
}
