/*
 * Builds the parent service page: a resized ad image and ad button above a three-cell grid whose
 * cells open the child's class, study trend and task screens. onCreateView inflates the layout,
 * sizes the ad views through AbViewUtil.scale and feeds the grid parallel arrays of icons and
 * labels. The shared onItemClickListener maps each grid position to an activity. There are two
 * factories, and one of them stores a class id under clsId in the arguments.
 */
package com.ixdetro.parent.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixdetro.R;
import com.ixdetro.base.adapter.MainGridItemAdapter;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.parent.activity.ParentStudyConditionActivity;
import com.ixdetro.parent.activity.clz.ChildClassActivity;
import com.ixdetro.student.activity.main.MySubjectActivity;

public class ParentServiceFragment extends BaseFragment {

    private GridView mGvContentGrid;
    /**
     * Grid positions. They must match the order of the icon and label arrays in onCreateView:
     * class at 0, trend at 1 and task at 2.
     */
    final int CHILD_CLASS = 0;

    final int CHILD_TREND = 1;

    final int CHILD_TASK = 2;

    private ImageButton mIbAdCllick;
    private ImageView mIvAdView;

    private AdapterView.OnItemClickListener onItemClickListener  = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The switch matches by value, so the order of the cases does not matter, and any
            // position outside 0 to 2 opens nothing.
            switch (position){
                case CHILD_CLASS:
                    openActivity(ChildClassActivity.class);
                    break;
                case CHILD_TASK:
                    openActivity(MySubjectActivity.class);
                    break;
                case CHILD_TREND:
                    openActivity(ParentStudyConditionActivity.class);
                    break;
            }
        }
    };

    /**
     * Stores param1 as the clsId argument, so it is kept when the system recreates the fragment;
     * the factory without arguments leaves getArguments null.
     */
    public static ParentServiceFragment newInstance(String param1) {
        ParentServiceFragment fragment = new ParentServiceFragment();
        Bundle args = new Bundle();
        args.putString("clsId", param1);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * A public no-argument constructor is needed so the system can recreate the fragment.
     */
    public ParentServiceFragment() {
    }

    public static ParentServiceFragment newInstance() {
        ParentServiceFragment fragment = new ParentServiceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_parentservice, container, false);
        mIvAdView = (ImageView) view.findViewById(R.id.ivAdView);
        mIbAdCllick = (ImageButton) view.findViewById(R.id.ibAdClick);
        mGvContentGrid = (GridView) view.findViewById(R.id.gvContentGrid);


        // 设置广告区域尺寸
        int width1 = AbViewUtil.scale(getContext(), 167);
        // The values 167 by 160 and 546 are passed through AbViewUtil.scale, and the results are
        // written straight into the existing layout params of the ad button and into the ad
        // image's height. Changing them before the view is attached takes effect at the first
        // layout.
        int height1 = AbViewUtil.scale(getContext(), 160);

        mIbAdCllick.getLayoutParams().width = width1;
        mIbAdCllick.getLayoutParams().height = height1;

        int height = AbViewUtil.scale(getContext(), 546);
        mIvAdView.getLayoutParams().height = height;
        // Icons and label ids are parallel arrays: index i of each forms grid cell i, which
        // onItemClickListener receives as its position.
        Integer[] ints = new Integer[]{R.drawable.service_student_library, R.drawable.service_student_file, R.drawable.service_student_job};
        mGvContentGrid.setAdapter(new MainGridItemAdapter(getContext(), ints, new int[]{
                R.string.RS_service_student_class, R.string.RS_service_student_trend, R.string.RS_service_student_task}));
        mGvContentGrid.setOnItemClickListener(onItemClickListener);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
