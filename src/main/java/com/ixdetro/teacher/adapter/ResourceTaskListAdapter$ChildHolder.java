package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.teacher.R;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Holds one download row. id, groupPosition and childPosition are reset on every bind through
 * update().
 */
public class ResourceTaskListAdapter$ChildHolder {
    @Bind(R.id.indicator)
    ImageView indicator;
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.taskName)
    TextView taskName;
    @Bind(R.id.taskStatus)
    TextView taskStatus;
    @Bind(R.id.taskProgress)
    ProgressBar taskProgress;
    @Bind(R.id.taskAction)
    Button taskAction;
    /**
     * The download id this row currently shows. The listener compares it with
     * task.getDownloadId().
     */
    int id;
    int groupPosition;
    int childPosition;

    Context context;

    public ResourceTaskListAdapter$ChildHolder(Context context, View itemView) {
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void update(int id, int groupPosition, int childPosition) {
        this.id = id;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public void updateDownloaded() {
        // A max of 1 and a progress of 1 shows a full bar without needing byte counts.
        taskProgress.setMax(1);
        taskProgress.setProgress(1);
        taskStatus.setText(2131165537);
        taskAction.setText(2131165306);
    }

    public void updateNotDownloaded(final int status, final long sofar, final long total) {
        // With unknown or zero sizes the bar shows empty rather than dividing by zero. For
        // example, 250 of 1000 bytes sets progress to 25.
        if (sofar > 0 && total > 0) {
            final float percent = sofar
                    / (float) total;
            taskProgress.setMax(100);
            taskProgress.setProgress((int) (percent * 100));
        } else {
            taskProgress.setMax(1);
            taskProgress.setProgress(0);
        }

        switch (status) {
            case FileDownloadStatus.paused:
                taskStatus.setText(2131165542);
                break;
            // Status -1 gets its own label, separate from the paused label and the default label.
            case -1:
                taskStatus.setText(2131165540);
                break;
            default:
                taskStatus.setText(2131165541);
        }

        taskAction.setText(2131165507);
    }

    /**
     * total is not checked here. A total of 0 makes the percent NaN or infinite, and the int cast
     * then gives 0 or Integer.MAX_VALUE.
     */
    public void updateDownloading(final int status, final long sofar, final long
            total) {
        final float percent = sofar
                / (float) total;
        taskProgress.setMax(100);
        taskProgress.setProgress((int) (percent * 100));

        switch (status) {
            case FileDownloadStatus.pending:
                taskStatus.setText(2131165543);
                break;
            case FileDownloadStatus.started:
                taskStatus.setText(2131165545);
                break;
            case FileDownloadStatus.connected:
                taskStatus.setText(2131165538);
                break;
            case FileDownloadStatus.progress:
                taskStatus.setText(2131165544);
                break;
            default:
                // An unexpected status is shown through a formatted string that includes the
                // status number.
                taskStatus.setText(context.getString(2131165539, status));
                break;
        }
        taskAction.setText(2131165419);
    }

}
