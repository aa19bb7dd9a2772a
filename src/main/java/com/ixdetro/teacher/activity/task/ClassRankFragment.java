/*
 * Shows a class ranking as a list. The rows come from a parcelable list passed in the arguments
 * under datas, and the adapter draws each row with its rank, avatar, name and score percentage.
 * For teachers, tapping a row opens that student's report. The adapter and the click listener both
 * index the fragment's classRankList by row position, so that list's order is the ranking order
 * shown.
 */
package com.ixdetro.teacher.activity.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.teacher.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassRankFragment extends BaseFragment {

    @Bind(android.R.id.list)
    ListView mListView;
    List<SubmitDetail> classRankList;
    RankItemAdapter mAdapter;

    public static ClassRankFragment newInstance() {
        ClassRankFragment fragment = new ClassRankFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_list, container, false);
        ButterKnife.bind(this, view);
        // The arguments must hold a datas list and be set before the view is created, since
        // newInstance sets none.
        Bundle mBundle = getArguments();
        classRankList = mBundle.getParcelableArrayList("datas");
        mAdapter = new RankItemAdapter(getActivity(), classRankList);
        mListView.setAdapter(mAdapter);
        String identity = MyApplication.newInstance().getUserInfo().identity;
        // Rows are clickable only when the current user's identity equals TEACHER; anyone else
        // sees the list only.
        if (TEACHER.equals(identity)) {
            mListView.setOnItemClickListener(new RankItemClickListener(this));
        }

        return view;
    }

    public class RankItemAdapter extends BaseAdapter {

        List<SubmitDetail> classRankList;

        /**
         * The adapter keeps a reference to the passed list, so it shows the same list the click
         * listener reads.
         */
        public RankItemAdapter(Context applicationContext, List data) {
            classRankList = data;
        }

        @Override
        public int getCount() {
            // The row count is the list size; an empty list shows no rows.
            return classRankList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Rows are recycled: the holder and the photo size are set up only when a row is first
            // inflated, and later reuses fetch the holder from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_rank, parent, false);
                mHolder = new ViewHolder(convertView);
                // The photo is made square, with a side of 136 scaled for the screen by
                // AbViewUtil.
                int height = AbViewUtil.scale(getContext(), 136f);
                mHolder.photo.getLayoutParams().width = height;
                mHolder.photo.getLayoutParams().height = height;
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            String strPhotoUrl = "http://avatar-center.example/avatar.php?size=small&uid=";
            // The row's uid is appended as the last query value, so each row requests its own
            // avatar.
            strPhotoUrl = strPhotoUrl + classRankList.get(position).getUid();
            MyApplication.newInstance().getImageLoader().displayImage(strPhotoUrl, mHolder.photo);
            // A null score shows 0%; otherwise the score is followed by a percent sign, e.g. 85
            // shows as 85%.
            if (classRankList.get(position).getScore() != null) {
                mHolder.score.setText(classRankList.get(position).getScore() + "%");
            } else {
                mHolder.score.setText("0%");
            }
            mHolder.name.setText(classRankList.get(position).getUsername());
            // The first three positions are shown in red and the rest in black; both branches set
            // the colour because a recycled row may still carry the other one.
            if (position < 3) {
                mHolder.no.setTextColor(Color.RED);
                mHolder.score.setTextColor(Color.RED);
            } else {
                mHolder.no.setTextColor(Color.BLACK);
                mHolder.score.setTextColor(Color.BLACK);
            }
            // The rank is the one-based position, e.g. position 0 shows 1.
            mHolder.no.setText(String.valueOf(position + 1));
            return convertView;
        }
    }

    public class ViewHolder {
        @Bind(R.id.text_no)
        TextView no;
        @Bind(R.id.text_name)
        TextView name;
        @Bind(R.id.photo)
        CircleImageView photo;
        @Bind(R.id.text_score)
        TextView score;

        /**
         * Binding goes through the generated ClassRankFragment$ViewHolder$$ViewBinder, which fills
         * the four fields from the row view.
         */
        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Static listener that holds the fragment as owner and reads its classRankList at the tapped
     * position.
     */
    static class RankItemClickListener implements AdapterView.OnItemClickListener {
        final ClassRankFragment owner;
        RankItemClickListener(ClassRankFragment classRankFragment) {
            owner = classRankFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String result_id = owner.classRankList.get(position).getResult_id();
            // An empty result id shows the no_exercise toast; otherwise ReportActivity opens with
            // resultId, username and uid taken from the same row.
            if (TextUtils.isEmpty(result_id)) {
                ToastUtil.showToast(owner.getContext(), R.string.no_exercise);
            } else {
                Bundle mBundle = new Bundle();
                mBundle.putString("resultId", result_id);
                mBundle.putString("username", owner.classRankList.get(position).getUsername());
                mBundle.putString("uid", owner.classRankList.get(position).getUid());
                owner.openActivity(ReportActivity.class, mBundle);
            }
        }
    }
}
