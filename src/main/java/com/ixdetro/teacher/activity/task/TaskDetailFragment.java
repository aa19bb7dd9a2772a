/*
 * Shows accuracy as a grid of vertical bars, one cell for each ErrorRank in the "datas" argument
 * list. onCreateView binds the layout, reads that list and hands it to TaskDetailAdapter. The
 * adapter turns right_num and total into a whole percent for each cell and numbers the cells in
 * list order starting at 1. Each cell's views sit in a ViewHolder kept on the recycled view's tag.
 * The fragment must receive the "datas" argument before its view is created.
 */
package com.ixdetro.teacher.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.bean.ErrorRank;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.widget.VerticalProgressBar;
import com.ixdetro.teacher.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 作业统计详情
 */

public class TaskDetailFragment extends BaseFragment {

    @Bind(R.id.statistic_in_class_gird)
    GridView gridView;
    TaskDetailAdapter mAdapter;
    ArrayList<ErrorRank> detailList;

    public static TaskDetailFragment newInstance() {
        return new TaskDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_class_statistics, container, false);
        ButterKnife.bind(this, view);
        // The adapter keeps this same list object, so the cell count follows its contents.
        detailList = getArguments().getParcelableArrayList("datas");
        mAdapter = new TaskDetailAdapter(getActivity(), detailList);
        gridView.setAdapter(mAdapter);
        return view;
    }

    public class TaskDetailAdapter extends BaseAdapter {

        ArrayList<ErrorRank> detailList;

        public TaskDetailAdapter(Context context, ArrayList<ErrorRank> rankParams) {
            detailList = rankParams;
        }

        @Override
        public int getCount() {
            return detailList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            ErrorRank params = detailList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_statistic_tag, parent, false);
                viewHolder = new ViewHolder(convertView);
                // The ViewHolder constructor already binds these fields through ButterKnife, and
                // these lookups set the same three views again.
                viewHolder.percentView = (TextView) convertView.findViewById(R.id.accuracy_percent);
                viewHolder.posView = (TextView) convertView.findViewById(R.id.rank_position);
                viewHolder.progressBar = (VerticalProgressBar) convertView.findViewById(R.id.statistics_class_item_progress);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A total of "0" is handled here first so that the division below never divides by
            // zero.
            if ("0".equals(params.getTotal())) {
                viewHolder.percentView.setText("0%");
                viewHolder.progressBar.setProgress(0);
            } else {
                // Multiplying before dividing keeps precision, and integer division rounds down: 7
                // right out of 9 gives 700 / 9 = 77%.
                int percent = Integer.parseInt(params.getRight_num()) * 100 / Integer.parseInt(params.getTotal());
                viewHolder.percentView.setText(percent + "%");
                viewHolder.progressBar.setProgress(percent);
            }
            // The rank shown is the list position plus one, so the list must already be in rank
            // order.
            viewHolder.posView.setText((position + 1) + "");
            return convertView;
        }
    }

    public class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.accuracy_percent)
        TextView percentView;
        @Bind(R.id.rank_position)
        TextView posView;
        @Bind(R.id.statistics_class_item_progress)
        VerticalProgressBar progressBar;
    }

    /**
     * Orders SubmitDetail objects by ascending score and puts those without a score after all
     * scored ones; two missing scores compare equal.
     */
    class ComparatorRank implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            SubmitDetail test = (SubmitDetail) o1;
            SubmitDetail test2 = (SubmitDetail) o2;
            if ((test.getScore() == null) && (test2.getScore() == null)) {
                return 0;
            } else if ((test.getScore() == null) && (test2.getScore() != null)) {
                return 1;
            } else if ((test.getScore() != null) && (test2.getScore() == null)) {
                return -1;
            } else {
                return test.getScore().compareTo(test2.getScore());
            }
        }
    }



}
