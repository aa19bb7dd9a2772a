/*
 * A teacher home screen fragment. It inflates its layout and sizes an ad image and an ad button
 * from fixed values scaled for the current context. It fills a grid with three icon-and-label
 * entries. When a grid item is tapped, the item's position picks the activity to open.
 */
package com.ixdetro.teacher.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixdetro.base.adapter.MainGridItemAdapter;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.clz.TeacherClassActivity;
import com.ixdetro.teacher.activity.clznotice.MyNoticeActivity;
import com.ixdetro.teacher.activity.resources.ResourceCenterActivity;
import com.ixdetro.teacher.activity.task.TeacherTaskListActivity;

public class TeachRelaxedFragment extends BaseFragment {

    /**
     * Grid positions mapped to screens. Positions come from the order of the icons and texts
     * arrays, so these values must match that order.
     */
    final int RESOURCE_CENTER = 0;
    final int MY_CLASS = 1;
    final int MY_TASK = 2;
    final int CLASS_NOTICE = 3;

    private ImageView mIvAdView;
    private ImageButton mIbAdCllick;
    private GridView mGvContentGrid;

    public TeachRelaxedFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle, so getArguments() in onCreate is non-null
     * but holds no keys.
     */
    public static TeachRelaxedFragment newInstance(String param1, String param2) {
        TeachRelaxedFragment fragment = new TeachRelaxedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments bundle is set here, so getArguments() returns null for fragments made this way.
     */
    public static TeachRelaxedFragment newInstance() {
        TeachRelaxedFragment fragment = new TeachRelaxedFragment();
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
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teach_relaxed, container, false);
        mIvAdView = (ImageView) view.findViewById(R.id.iv_ad_view);
        mIbAdCllick = (ImageButton) view.findViewById(R.id.ib_ad_c);
        mGvContentGrid = (GridView) view.findViewById(R.id.gv_content_grid);
        int width, height, mHight;
        //设置广告按钮的宽度和高度
        width = AbViewUtil.scale(getContext(), 167);
        height = AbViewUtil.scale(getContext(), 160);
        mIbAdCllick.getLayoutParams().width = width;
        mIbAdCllick.getLayoutParams().height = height;
        mHight = AbViewUtil.scale(getContext(), 546);
        mIvAdView.getLayoutParams().height = mHight;
        // Index i of icons pairs with index i of texts, and together they form grid position i.
        // Both arrays need the same length and the order of the position constants.
        Integer[] icons = new Integer[]{R.drawable.icon_rc, R.drawable.icon_mc, R.drawable.icon_mt};
        int[] texts = new int[]{R.string.main_rc, R.string.main_mc, R.string.main_mt};
        mGvContentGrid.setAdapter(new MainGridItemAdapter(getContext(), icons, texts));
        // The listener is a field initialized when the fragment is constructed, so it is already
        // non-null here.
        mGvContentGrid.setOnItemClickListener(onItemClickListener);
        return view;
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any position without a matching case falls through the switch and opens nothing.
            switch (position) {
                case RESOURCE_CENTER:
                    openActivity(ResourceCenterActivity.class);
                    break;
                case MY_CLASS:
                    openActivity(TeacherClassActivity.class);
                    break;
                case MY_TASK:
                    openActivity(TeacherTaskListActivity.class);
                    break;
                case CLASS_NOTICE:
                    openActivity(MyNoticeActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
