/*
 * Shows rows of the item_task_message layout in a RecyclerView, each inflated through the stored
 * context against the parent without attaching it; binding sets no content, so all rows look
 * alike.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.teacher.R;

public class TaskMessageAdapter extends RecyclerView.Adapter<TaskMessageAdapter.TaskMsgViewHolder> {

    private Context context;

    public TaskMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TaskMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_message, parent, false);
        return new TaskMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskMsgViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always five rows, independent of any data.
        return 5;
    }

    class TaskMsgViewHolder extends RecyclerView.ViewHolder {
        public TaskMsgViewHolder(View itemView) {
            super(itemView);
        }
    }
}
