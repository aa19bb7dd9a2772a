/*
 * Shows local download tasks in an expandable list, with one group per known resource type and one
 * row per task, and drives downloads from each row's action button. Group positions map through
 * groupArray's keys into the shared task SparseArray, so the two arrays are always read together.
 * Each row's ChildHolder carries its task id and row position. getChildView tags the live download
 * task with that holder, the download listener updates whichever holder it finds, and the button's
 * current label decides pause, start or delete. The TaskManager singleton tracks tasks, holders,
 * status and byte counts between these steps.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.download.TaskManager;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;
import java.util.Locale;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Desc  下载器TaskListAdapter
 */
public class ResourceTaskListAdapter extends BaseExpandableListAdapter {
    Context context;

    /**
     * Decodes each task's stored bean JSON into a ResourceBean to get its image URL.
     */
    Gson mGson;
    /**
     * Task lists keyed by resource type; this is the caller's array itself, so removals made here
     * change it.
     */
    SparseArray<List<TaskModel>> taskModelSparseArray;
    /**
     * Labels keyed by the same type values; only types with a label become groups.
     */
    SparseArray<String> groupArray;

    public ResourceTaskListAdapter(Context context, SparseArray<List<TaskModel>> taskModelSparseArray) {

        this.context = context;
        this.taskModelSparseArray = taskModelSparseArray;
        mGson = new Gson();
        initGroup(taskModelSparseArray);


    }

    /**
     * Takes positions as displayed; the group position goes through groupArray to the type key. A
     * group emptied this way stays visible with a count of 0.
     */
    public void removeAChild(int groupIndex, int childIndex) {
        List<TaskModel> list = taskModelSparseArray.get(groupArray.keyAt(groupIndex));
        list.remove(childIndex);
        notifyDataSetChanged();
    }

    /**
     * Only the four known type keys get a group; a task list under any other key is never shown.
     * SparseArray keeps keys sorted, so groups appear in ascending type-value order.
     */
    private void initGroup(SparseArray<List<TaskModel>> taskModelSparseArray) {

        groupArray = new SparseArray<>(taskModelSparseArray.size());

        for (int i = 0; i < taskModelSparseArray.size(); i++) {
            switch (taskModelSparseArray.keyAt(i)) {
                case ResourceBean.TYPE_KE_JIAN:
                    groupArray.append(ResourceBean.TYPE_KE_JIAN, "课件");
                    break;
                case ResourceBean.TYPE_SHI_JUAN:
                    groupArray.append(ResourceBean.TYPE_SHI_JUAN, "试卷");
                    break;
                case ResourceBean.TYPE_XUE_AN:
                    groupArray.append(ResourceBean.TYPE_XUE_AN, "教案");
                    break;
                case ResourceBean.TYPE_PACKAGE:
                    groupArray.append(ResourceBean.TYPE_PACKAGE, "资源包");
                    break;
            }
        }


    }


    /**
     * Download callbacks arrive per task, not per row. Each handler first resolves the row holder
     * from the task tag and does nothing when no row currently shows that task.
     */
    FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        // Rows are recycled, so a tag can point to a holder now showing another task. A holder
        // counts only when its id equals the task's download id, so task-model ids must equal
        // download ids.
        private ChildHolder checkCurrentHolder(final BaseDownloadTask task) {
            ChildHolder tag = (ChildHolder) task.getTag();
            if (tag == null || tag.id != task.getDownloadId()) {
                return null;
            }

            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);

            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.updateDownloading(FileDownloadStatus.pending, soFarBytes
                    , totalBytes);
            holder.taskStatus.setText(R.string.tasks_manager_status_pending);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);

            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.taskStatus.setText(R.string.tasks_manager_status_started);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);

            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.updateDownloading(FileDownloadStatus.connected, soFarBytes
                    , totalBytes);
            holder.taskStatus.setText(R.string.tasks_manager_status_connected);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.updateDownloading(FileDownloadStatus.progress, soFarBytes
                    , totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            // Byte counts come from the task's large-file getters because this callback carries no
            // sizes.
            holder.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            // After an error, pause or completion the task has stopped running, so TaskManager
            // drops it; pressing start later builds a new task.
            TaskManager.getSingleInstance().removeTaskForViewHolder(task.getDownloadId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);

            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            // Passes the paused byte counts so the bar keeps the partial progress while the button
            // returns to start.
            holder.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
            holder.taskStatus.setText(R.string.tasks_manager_status_paused);
            TaskManager.getSingleInstance().removeTaskForViewHolder(task.getDownloadId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            ChildHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.updateDownloaded();
            TaskManager.getSingleInstance().removeTaskForViewHolder(task.getDownloadId());
        }
    };



    /**
     * Chooses the action from the button's current text, which the holder sets to pause while
     * downloading, start when not downloaded and delete when complete. A button without a holder
     * tag only logs.
     */
    private View.OnClickListener taskActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                LogUtil.d("test","tag is null");

            } else {

                ChildHolder holder = (ChildHolder)v.getTag();
                TextView textView = (TextView) v;

                String taskActionText = textView.getText().toString();


                if (taskActionText.equals(context.getString(R.string.pause))) {

                    // Pauses by task id; the paused callback then resets the row.
                    FileDownloader.getImpl().pause(holder.id);

                } else if (taskActionText.equals(context.getString(R.string.start))) {
                    /**
                     * Customer Download start
                     */

                    TaskModel taskModel = (TaskModel) getChild(holder.groupPosition,holder.childPosition);
                    // Creates a fresh task from the row's model URL and target path, asking for up
                    // to 100 progress callbacks, all reported to taskDownloadListener.
                    final BaseDownloadTask task = FileDownloader.getImpl().create(taskModel.getUrl())
                            .setPath(taskModel.getPath())
                            .setCallbackProgressTimes(100).setListener(taskDownloadListener);
                    // The task and this holder are registered with TaskManager before start() is
                    // called.
                    TaskManager.getSingleInstance().addTaskForViewHolder(task,taskModel);
                    TaskManager.getSingleInstance().updateViewHolder(taskModel.getId(), holder);
                    task.start();



                } else if (taskActionText.equals(v.getResources().getString(R.string.delete))) {

                    CustomDialog.Builder dialog = new CustomDialog.Builder(context);
                            dialog.setMessage("是否删除" + holder.taskName.getText() + "?")
                            .setTitle("提示")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, deletes the file at the tracked task's path,
                                    // drops the task from TaskManager, then removes the row at the
                                    // positions the holder recorded.
                                    File file = new File(TaskManager.getSingleInstance().getById(holder.id).getPath());
                                    file.delete();
                                    TaskManager.getSingleInstance().removeTaskForViewHolder(holder.id);
                                    removeAChild(holder.groupPosition, holder.childPosition);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        }
    };




    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group position is turned into a type key through groupArray before the task list is
        // read; it is not itself a key.
        return taskModelSparseArray.get(groupArray.keyAt(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupArray.keyAt(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return taskModelSparseArray.get(groupArray.keyAt(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_task_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.title.setText((String) getGroup(groupPosition));
        // Shows the group's task count followed by a unit suffix.
        holder.count.setText(String.format(Locale.getDefault(),"%d份", getChildrenCount(groupPosition)));
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_task_child, parent, false);
            holder = new ChildHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        TaskModel taskModel = (TaskModel)getChild(groupPosition,childPosition);
        // When a download is live, its tag is pointed at this holder so its callbacks update the
        // row now showing it.
        BaseDownloadTask task = TaskManager.getSingleInstance().getDownloadTaskById(taskModel.getId());
        if (task != null) {
            task.setTag(holder);
        }

        final ResourceBean bean = mGson.fromJson(taskModel.getBeanJson(),ResourceBean.class);
        ImageLoader.getInstance().displayImage(bean.getImageUrl(),holder.indicator);
        holder.taskName.setText(taskModel.getName());
        // One shared listener serves every row; it tells rows apart by the holder tag set below.
        holder.taskAction.setOnClickListener(taskActionListener);
        // Records the task id and positions that the click listener and download callbacks read.
        holder.update(taskModel.getId(), groupPosition, childPosition);

        // The holder on the button lets taskActionListener find the task id and the row position.
        holder.taskAction.setTag(holder);
        holder.taskAction.setEnabled(true);

        final int status = TaskManager.getSingleInstance().getStatus(taskModel.getId());

        // Row state is refreshed only once TaskManager reports ready.
        if (TaskManager.getSingleInstance().isReady()) {
            final int id = taskModel.getId();

            // Running states are checked first, so a pending, started or connected task shows
            // progress even when isExist reports no file. A missing file then forces the
            // not-downloaded view with 0 of 0 bytes before the completed check.
            if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                // is running.
                holder.updateDownloading(status, TaskManager.getSingleInstance().getSoFar(id)
                        , TaskManager.getSingleInstance().getTotal(id));
            }else if (!TaskManager.getSingleInstance().isExist(id)) {
                // not exist file
                holder.updateNotDownloaded(status, 0, 0);
            } else if (TaskManager.getSingleInstance().isDownloaded(status)) {
                // already downloaded and exist.
                holder.updateDownloaded();
            } else if (status == FileDownloadStatus.progress) {
                // downloading.
                holder.updateDownloading(status, TaskManager.getSingleInstance().getSoFar(id)
                        , TaskManager.getSingleInstance().getTotal(id));
            } else {
                // not start.
                holder.updateNotDownloaded(status, TaskManager.getSingleInstance().getSoFar(id)
                        , TaskManager.getSingleInstance().getTotal(id));
            }
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable, so taps on task rows reach the list.
        return true;
    }

    /**
     * Fields are package-private so that the binder in this package can assign them.
     */
    public static class GroupHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.count)
        TextView count;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a task row's views plus the task id and positions the row currently shows; rows reuse
     * it through the view tag.
     */
    public static class ChildHolder {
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
         * Id of the task this row shows. The download listener compares it with download ids, and
         * the action button uses it to pause and delete.
         */
        int id;
        int groupPosition;
        int childPosition;

        Context context;

        public ChildHolder(Context context, View itemView) {
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void update(int id, int groupPosition, int childPosition) {
            this.id = id;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        /**
         * Shows a full bar (1 of 1), the completed status and a delete button.
         */
        public void updateDownloaded() {
            taskProgress.setMax(1);
            taskProgress.setProgress(1);
            taskStatus.setText(R.string.tasks_manager_status_completed);
            taskAction.setText(R.string.delete);
        }

        /**
         * Shows partial progress only when both counts are positive: 250 of 1000 bytes gives 0.25,
         * so the bar sits at 25 of 100. Otherwise the bar is empty. The button becomes start
         * either way.
         */
        public void updateNotDownloaded(final int status, final long sofar, final long total) {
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
                    taskStatus.setText(R.string.tasks_manager_status_paused);
                    break;
                case FileDownloadStatus.error:
                    taskStatus.setText(R.string.tasks_manager_status_error);
                    break;
                // Any other status reads as not downloaded.
                default:
                    taskStatus.setText(R.string.tasks_manager_status_not_downloaded);
            }

            taskAction.setText(R.string.start);
        }

        /**
         * Uses the same percentage formula as updateNotDownloaded, but without the positive-count
         * check, and turns the button to pause.
         */
        public void updateDownloading(final int status, final long sofar, final long
                total) {
            final float percent = sofar
                    / (float) total;
            taskProgress.setMax(100);
            taskProgress.setProgress((int) (percent * 100));

            switch (status) {
                case FileDownloadStatus.pending:
                    taskStatus.setText(R.string.tasks_manager_status_pending);
                    break;
                case FileDownloadStatus.started:
                    taskStatus.setText(R.string.tasks_manager_status_started);
                    break;
                case FileDownloadStatus.connected:
                    taskStatus.setText(R.string.tasks_manager_status_connected);
                    break;
                case FileDownloadStatus.progress:
                    taskStatus.setText(R.string.tasks_manager_status_progress);
                    break;
                default:
                    // Unlisted statuses show a generic downloading text with the status number
                    // filled in.
                    taskStatus.setText(context.getString(R.string.tasks_manager_status_downloading, status));
                    break;
            }
            taskAction.setText(R.string.pause);
        }

    }
}
