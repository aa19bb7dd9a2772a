/*
 * The second step of joining a class: it shows the found class and lets the teacher move on to
 * apply. newInstance keeps the ClassDetail in the arguments; onCreateView fills the name, number,
 * school, head teacher, creation time and member count. The join button posts a ClassSearchEvent
 * tagged TAG_CLZ_RESULT with the same ClassDetail.
 */
package com.ixdetro.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.clz.ClassJoinActivity;

import de.greenrobot.event.EventBus;

/**
 * 加入班级第二步：显示查到的班级，确认后申请加入
 */
public class ClassSearchResultFragment extends BaseFragment {

    ClassDetail classDetail;

    /**
     * The class travels in the arguments, so it is still there if the fragment is recreated.
     */
    public static ClassSearchResultFragment newInstance(ClassDetail classDetail) {
        ClassSearchResultFragment fragment = new ClassSearchResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("classDetail", classDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        classDetail = (ClassDetail) getArguments().getSerializable("classDetail");
        View view = inflater.inflate(R.layout.fragment_class_search_result, container, false);
        ((TextView) view.findViewById(R.id.classname)).setText(classDetail.getClassname());
        ((TextView) view.findViewById(R.id.classid)).setText(getString(R.string.class_number) + classDetail.getClassid());
        // With no school object, the school name view keeps whatever text the layout gives it.
        if (classDetail.getSchool() != null) {
            ((TextView) view.findViewById(R.id.schoolName)).setText(classDetail.getSchool().getCustomerName());
        }
        ((TextView) view.findViewById(R.id.username)).setText(getString(R.string.class_info_teacher) + classDetail.getUsername());
        ((TextView) view.findViewById(R.id.dateline)).setText(getString(R.string.class_info_time)
                + TimeUtils.timeStamp2Date(classDetail.getDateline(), null));
        ((TextView) view.findViewById(R.id.memeberCount)).setText(getString(R.string.class_member) + classDetail.getMember_count() + "人");
        view.findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClassJoinActivity shows the apply step
                EventBus.getDefault().post(new ClassJoinActivity.ClassSearchEvent(ClassJoinActivity.TAG_CLZ_RESULT, classDetail));
            }
        });
        return view;
    }
}
